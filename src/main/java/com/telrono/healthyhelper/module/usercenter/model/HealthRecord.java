/*
 * Serializable holder pairing an int state with a DoctorScores and an ArticleItem, each stored and
 * returned through plain accessors without checks; state is 0 until set.
 */
package com.telrono.healthyhelper.module.usercenter.model;

import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;

import java.io.Serializable;

public class HealthRecord implements Serializable {

	private int state;
	private DoctorScores guard;
	private ArticleItem device;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setDevice(ArticleItem device) {
		this.device = device;
	}

	public void setGuard(DoctorScores guard) {
		this.guard = guard;
	}

	public DoctorScores getGuard() {
		return guard;
	}

	public ArticleItem getDevice() {
		return device;
	}

}
