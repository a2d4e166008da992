/*
 * Serializable profile that LoginTask.parseResponse fills from the first entry of the server's
 * datas array, plus the login username and status. Status and age are kept as strings; LoginTask
 * converts the int status with String.valueOf, so a status of 1 is stored as "1". point is the
 * only numeric field.
 */
package com.telrono.healthyhelper.module.usercenter.model;

import java.io.Serializable;

public class UserProfile implements Serializable {

	private String nickname;
	private String imgUrl;
	private String birthday;
	private String sex;
	private String age;
	private String username;
	private String status;
	private int point;

	public String getUsername() {
		return username;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPoint() {
		return point;
	}

}
