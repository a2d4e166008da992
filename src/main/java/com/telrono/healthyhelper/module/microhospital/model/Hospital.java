/*
 * Adds an open flag, a count and a name to HealthEvent as public fields with accessors; count has
 * only a getter here, so it is written through the field.
 */
package com.telrono.healthyhelper.module.microhospital.model;

import com.telrono.healthyhelper.model.HealthEvent;

public class Hospital extends HealthEvent {

	/**
	 * 简要信息 
	 */
	public boolean open;
	public int count;
	public String name;

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isOpen() {
		return open;
	}

	public int getCount() {
		return count;
	}

}
