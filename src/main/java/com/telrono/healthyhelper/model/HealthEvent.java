/*
 * Serializable department record with public id, name and image URL, exposed through read-only
 * getters.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;

// 医院/地点条目的公共字段（height = 纬度，weight = 经度）
public class HealthEvent implements Serializable {

	/**
	 * Serializable hospital or place entry whose public fields can be reached directly or through
	 * getters and setters. Accessor names do not always match the fields they touch: getLevel
	 * reads rating, setRatingLevel writes it, and both setId and setSortOrder write id.
	 * CommentPopup's hospital constructor uses getId() as the comment target.
	 */
	public int id;
	public String title;
	public String imageUrl;
	public String rating;
	public String nature;
	public String className;
	public String place;
	public String phone;
	public String intro;
	public String url;
	public String consultUrl;
	public String result;
	public boolean enable;
	public double height;
	public double weight;
	/**
	 * Boxed, unlike the other numbers, so it is null until a score is set; unboxing it into a
	 * double then throws.
	 */
	public Double score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLevel() {
		return rating;
	}

	/**
	 * Writes rating, the same field getLevel returns.
	 */
	public void setRatingLevel(String rating) {
		this.rating = rating;
	}

	/**
	 * nature and className have setters but no getters; read them through the public fields.
	 */
	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getConsultUrl() {
		return consultUrl;
	}

	public void setConsultUrl(String consultUrl) {
		this.consultUrl = consultUrl;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	// the nearby list sets its hospital id (hid) here; the hospital detail reads it as getId()
	public void setSortOrder(int sortOrder) {
		// Writes the same field as setId, so whichever of the two runs last decides what getId
		// returns.
		this.id = sortOrder;
	}

}
