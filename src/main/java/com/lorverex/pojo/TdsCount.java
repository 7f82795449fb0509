/*
 * Carries a single tdsCount string, null until set through the constructor or setter, and prints
 * it with toString.
 */
package com.lorverex.pojo;

public class TdsCount {

	private String tdsCount = null;

	public TdsCount() {
		super();

	}

	public TdsCount(String tdsCount) {
		super();
		this.tdsCount = tdsCount;
	}

	public String getTdsCount() {
		return tdsCount;
	}

	public void setTdsCount(String tdsCount) {
		this.tdsCount = tdsCount;
	}

	@Override
	public String toString() {
		return "TdsCount [tdsCount=" + tdsCount + "]";
	}

}
