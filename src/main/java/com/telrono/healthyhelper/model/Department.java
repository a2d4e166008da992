/*
 * A Serializable department record with id, name and picture URL, readable as public fields or
 * through getters.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;

// 科室
public class Department implements Serializable {

	public int id;
	public String name;
	public String imgUrl;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
