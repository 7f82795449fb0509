package com.galdarix.uhome.usdk.model;

import java.util.ArrayList;

public class DeviceGroup {
	
	/**
	 * Raw ArrayList with no element type, so callers cast whatever they read from it.
	 */
	private ArrayList children;
	private SubDeviceInfo[] items;
	private boolean selected;
	private String name;
	private boolean enabled;

	public SubDeviceInfo[] getItems() {
		return items;
	}
	/**
	 * Stores the caller's array itself, so later changes to it show through this group.
	 */
	public void setItems(SubDeviceInfo[] items) {
		this.items = items;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public ArrayList getChildren() {
		return children;
	}
	public void setChildren(ArrayList children) {
		this.children=children;
	}
}
