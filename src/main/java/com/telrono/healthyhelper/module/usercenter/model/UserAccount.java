/*
 * Serializable account record holding a remember flag, a name, an icon, a phone, an email, a token
 * and an int status, each with a plain getter and setter. No value is checked: unset strings stay
 * null, remember is false and status is 0.
 */
package com.telrono.healthyhelper.module.usercenter.model;

import java.io.Serializable;

public class UserAccount implements Serializable {

	private boolean remember;
	private String name;
	private String icon;
	private String phone;
	private String email;
	private String token;
	/**
	 * Kept as an int, while UserProfile stores its status as a String.
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getRemember() {
		return remember;
	}

	public String getToken() {
		return token;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIcon() {
		return icon;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

}
