/*
 * Holds one record of twelve text fields, including a tds value, with getters, setters and a full
 * constructor; it has the same fields as WaterQuality. Every value, numeric ones included, stays a
 * String, so any parsing is up to the caller.
 */
package com.lorverex.pojo;

public class Tds {

	/**
	 * Fields start as null, so an instance made by the no-argument constructor, or one whose
	 * setters were never called, returns null from every getter.
	 */
	private String province = null;
	private String city = null;
	private String region = null;
	private String gb_code = null;
	private String poi_id = null;
	private String poi_name = null;
	private String tds = null;
	private String clyl = null;
	private String ylz = null;
	private String test_time = null;
	private String longitude = null;
	private String dimensionality = null;

	public Tds() {
		super();

	}

	/**
	 * Arguments are taken in field order and are all strings, so swapping two of them still
	 * compiles but stores values in the wrong fields.
	 */
	public Tds(String province, String city, String region, String gb_code,
			String poi_id, String poi_name, String tds, String clyl,
			String ylz, String test_time, String longitude,
			String dimensionality) {
		super();
		this.province = province;
		this.city = city;
		this.region = region;
		this.gb_code = gb_code;
		this.poi_id = poi_id;
		this.poi_name = poi_name;
		this.tds = tds;
		this.clyl = clyl;
		this.ylz = ylz;
		this.test_time = test_time;
		this.longitude = longitude;
		this.dimensionality = dimensionality;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getGb_code() {
		return gb_code;
	}

	public void setGb_code(String gb_code) {
		this.gb_code = gb_code;
	}

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getPoi_name() {
		return poi_name;
	}

	public void setPoi_name(String poi_name) {
		this.poi_name = poi_name;
	}

	public String getTds() {
		return tds;
	}

	public void setTds(String tds) {
		this.tds = tds;
	}

	public String getClyl() {
		return clyl;
	}

	public void setClyl(String clyl) {
		this.clyl = clyl;
	}

	public String getYlz() {
		return ylz;
	}

	public void setYlz(String ylz) {
		this.ylz = ylz;
	}

	public String getTest_time() {
		return test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDimensionality() {
		return dimensionality;
	}

	public void setDimensionality(String dimensionality) {
		this.dimensionality = dimensionality;
	}

	/**
	 * Lists every field as name=value and prints null for unset ones, matching the layout of
	 * WaterQuality.toString apart from the class name.
	 */
	@Override
	public String toString() {
		return "Tds [province=" + province + ", city=" + city + ", region="
				+ region + ", gb_code=" + gb_code + ", poi_id=" + poi_id
				+ ", poi_name=" + poi_name + ", tds=" + tds + ", clyl=" + clyl
				+ ", ylz=" + ylz + ", test_time=" + test_time + ", longitude="
				+ longitude + ", dimensionality=" + dimensionality + "]";
	}

}
