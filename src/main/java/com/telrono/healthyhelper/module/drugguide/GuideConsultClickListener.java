/*
 * Handles the consult button on the drug guide screen: a logged-in user opens the pharmacist chat,
 * and anyone else gets the login popup.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.view.View;

class GuideConsultClickListener implements View.OnClickListener {
	final DrugGuideActivity activity;
	GuideConsultClickListener(DrugGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn()) {
			activity.startConsultChat();
		} else {
			activity.showPopup();
		}
	}
}
