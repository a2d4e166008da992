/*
 * Mutable asker record. MembersContainer shows each one by getNickname() and returns the selected
 * instance itself, so later changes to that object are seen by everyone holding it.
 */
package com.telrono.healthyhelper.module.freeask.model;

// 提问人（家庭成员）信息
public class AskInfo {

	private int id;
	private String nickname;
	private String gender;
	private int age;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

}
