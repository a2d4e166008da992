/*
 * Serializable record of private fields, nearly all with a getter and a setter. Despite its many
 * contact, address and profile fields, CommentPopup treats it as a drug: getIndex() is the comment
 * target, sent under the id key. Strings start as null and both booleans start as false until set.
 * No field is checked or converted, so each value comes back exactly as it was stored.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;

// 药品条目（index 为药品 id，nickname 为扫码得到的条码/名称）
public class PersonalInfo implements Serializable {

	/**
	 * The drug id that CommentPopup reads. It stays 0 if never set, and 0 would then be sent as
	 * though it were a real id.
	 */
	private int index;
	private String name;
	/**
	 * Free text; a scanned value is kept as given, with no trimming or format check.
	 */
	private String nickname;
	private String type;
	private String phone;
	private String email;
	private String code;
	private String category;
	private String address;
	private String city;
	private String district;
	private String province;
	/**
	 * zipCode and postcode are independent fields with their own accessors; writing one never
	 * updates the other.
	 */
	private String zipCode;
	/**
	 * Stored as a raw String, so the date format depends entirely on whoever sets it.
	 */
	private String birthday;
	private String gender;
	private String nation;
	private String marital;
	private String education;
	private String occupation;
	private String hobby;
	private String unit;
	private String postcode;
	private String memo;
	private String avatar;
	private boolean active;
	private boolean verified;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	/**
	 * province and avatar can only be written here; neither has a getter.
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * active and verified are separate flags; setting one does not change the other, and both read
	 * false on a new object.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

}
