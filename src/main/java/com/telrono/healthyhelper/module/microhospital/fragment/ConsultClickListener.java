/*
 * Opens WebHospitalConsActivity when its view is clicked, passing the consult URL from the owning
 * HospitalInfoFragment's parsed detail under the "urlcons" extra.
 */
package com.telrono.healthyhelper.module.microhospital.fragment;

import android.content.Intent;
import android.view.View;

import com.telrono.healthyhelper.module.microhospital.WebHospitalConsActivity;

class ConsultClickListener implements View.OnClickListener {
	final HospitalInfoFragment owner;

	ConsultClickListener(HospitalInfoFragment hospitalInfoFragment) {
		owner = hospitalInfoFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), WebHospitalConsActivity.class);
		// The detail is read at click time, so the URL is whatever the fragment's latest
		// successful parse stored.
		intent.putExtra("urlcons", owner.detail.getConsultUrl());
		owner.startActivity(intent);
	}

}
