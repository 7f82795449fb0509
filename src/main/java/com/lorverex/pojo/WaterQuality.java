/*
 * Holds the same twelve text fields as Tds, in the same order, with getters, setters, a full
 * constructor and a no-argument one. It has no logic of its own, and values pass through
 * unchanged, so the caller does any formatting or parsing.
 */
package com.lorverex.pojo;

public class WaterQuality {

	/**
	 * Fields have no initializer, so Java defaults them to null; the no-argument constructor
	 * leaves them all null until setters run.
	 */
	private String province;
	private String city;
	private String region;
	private String gb_code;
	private String poi_id;
	private String poi_name;
	private String tds;
	private String clyl;
	private String ylz;
	private String test_time;
	private String longitude;
	private String dimensionality;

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
	 * The twelve arguments follow field order and are all strings, so the compiler cannot catch
	 * two swapped values.
	 */
	public WaterQuality(String province, String city, String region,
			String gb_code, String poi_id, String poi_name, String tds,
			String clyl, String ylz, String test_time, String longitude,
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

	/**
	 * Declared explicitly because the full constructor removes Java's implicit no-argument one; it
	 * leaves every field null.
	 */
	public WaterQuality() {

	}

	/**
	 * Prints each field as name=value, with null for fields never set.
	 */
	@Override
	public String toString() {
		return "WaterQuality [province=" + province + ", city=" + city
				+ ", region=" + region + ", gb_code=" + gb_code + ", poi_id="
				+ poi_id + ", poi_name=" + poi_name + ", tds=" + tds
				+ ", clyl=" + clyl + ", ylz=" + ylz + ", test_time="
				+ test_time + ", longitude=" + longitude + ", dimensionality="
				+ dimensionality + "]";
	}

}
