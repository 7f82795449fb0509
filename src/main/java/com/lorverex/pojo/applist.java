/*
 * Holds six string fields of an app entry. In this class only toString reads them, and there are
 * no accessors.
 */
package com.lorverex.pojo;

/**
 * One app entry of the version reply.
 */
public class applist {

	private String id;
	private String description;
	private String version;
	private String path;
	private String ismust;
	private String md5;

	@Override
	public String toString() {
		return "applist [id=" + id + ", description=" + description
				+ ", version=" + version + ", path=" + path + ", ismust="
				+ ismust + ", md5=" + md5 + "]";
	}
}
