/*
 * Serializable code-and-label pair. code and label are public and have accessors, while
 * description is private and reached only through its getter and setter.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;

// 编号/名称项（疾病分类、药品筛选）
public class ValueItem implements Serializable {

	public int code;
	public String label;
	/**
	 * Has no accessors; read and write it directly as a field.
	 */
	public int sort;
	private String description;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
