/*
 * Mutable holder of province, city and district strings; each starts null, and the setters store
 * whatever is passed without relating the three.
 */
package com.telrono.healthyhelper.module.usercenter.model;

public class Region {

	private String province;
	private String city;
	private String district;
	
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
	
	public String getDistrict() {
		return district;
	}
	
	public void setDistrict(String district) {
		this.district = district;
	}
	
}
