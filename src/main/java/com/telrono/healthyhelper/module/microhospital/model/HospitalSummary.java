/*
 * Holds a score, an address and a phone number as public fields, with no accessors.
 */
package com.telrono.healthyhelper.module.microhospital.model;

public class HospitalSummary {

	/**
	 * 简要信息 
	 */
	public int score;
	public String address;
	public String phone;

}
