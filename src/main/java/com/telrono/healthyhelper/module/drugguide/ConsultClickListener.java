/*
 * Handles the consult button on the drug detail screen: a logged-in user goes straight to the
 * pharmacist chat, and anyone else gets the login popup.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.view.View;

class ConsultClickListener implements View.OnClickListener {
	final DrugDetailActivity activity;

	ConsultClickListener(DrugDetailActivity activity) {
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
