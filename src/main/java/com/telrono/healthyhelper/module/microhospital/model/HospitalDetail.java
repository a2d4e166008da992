/*
 * Extends Hospital with opening hours, bed and doctor counts and a rating, all public fields with
 * plain setters and getters.
 */
package com.telrono.healthyhelper.module.microhospital.model;

public class HospitalDetail extends Hospital {

	/**
	 * 简要信息 
	 */
	public String hours;
	public int bedCount;
	public int doctorCount;
	/**
	 * No range is checked on the rating or the counts, so any int, negative included, is stored as
	 * given.
	 */
	public int rating;

	public void setBedCount(int bedCount) {
		this.bedCount = bedCount;
	}

	public void setDoctorCount(int doctorCount) {
		this.doctorCount = doctorCount;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getHours() {
		return hours;
	}

	public int getBedCount() {
		return bedCount;
	}

	public int getDoctorCount() {
		return doctorCount;
	}
	
	public int getRating() {
		return rating;
	}

}
