/*
 * Wraps a list of Tds records, stored by reference as given; after the no-argument constructor the
 * list is null until setTdsList is called.
 */
package com.lorverex.pojo;

import java.util.ArrayList;

public class TdsList {
	private ArrayList<Tds> tdsList;

	public ArrayList<Tds> getTdsList() {
		return tdsList;
	}

	public void setTdsList(ArrayList<Tds> tdsList) {
		this.tdsList = tdsList;
	}

	public TdsList(ArrayList<Tds> tdsList) {
		super();
		this.tdsList = tdsList;
	}

	public TdsList() {
		super();
	}

	@Override
	public String toString() {
		return "TdsList [tdsList=" + tdsList + "]";
	}

}
