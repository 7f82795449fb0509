/*
 * Wraps a list of Shengfen entries, kept as the caller's own list reference.
 */
package com.lorverex.pojo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ProList {
	@Expose
	private ArrayList<Shengfen> proList;

	public ArrayList<Shengfen> getProList() {
		return proList;
	}

	public void setProList(ArrayList<Shengfen> proList) {
		this.proList = proList;
	}

	public ProList(ArrayList<Shengfen> proList) {
		super();
		this.proList = proList;
	}

	public ProList() {
		super();
	}

	@Override
	public String toString() {
		return "ProList [proList=" + proList + "]";
	}
}
