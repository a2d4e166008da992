/*
 * Plain holder of an int id, a label and a value, set and read with no validation; id is 0 until
 * set.
 */
package com.telrono.healthyhelper.module.usercenter.model;

public class Item {

	private int id;

	private String label;

	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
