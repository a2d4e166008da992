/*
 * Handles the three buttons on each mode 1 row of HealthyGuardAdapter, opening the chat or detail
 * screen for that row's doctor. The chat screen receives the row under healthyguard and the detail
 * screen under healthyGuard.
 */
package com.telrono.healthyhelper.module.healthyguard;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.freeask.ChatActivity;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;

class ItemButtonClickListener implements View.OnClickListener {

	final HealthyGuardActivity activity;
	
	ItemButtonClickListener(HealthyGuardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the row position set by HealthyGuardAdapter. It indexes activity.items, which
		// in mode 1 holds the same rows as the adapter.
		int position = (Integer) v.getTag();
		Intent intent = new Intent();
		DoctorScores counselingRoom = (DoctorScores) activity.items.get(position);
		switch (v.getId()) {
		case R.id.healthyGuardButton1:
			Button button = (Button) v;
			// The adapter labels this button 咨询 only while minutes remain, so that case opens chat
			// and an expired row opens the detail screen. Both use request code 1, which
			// onActivityResult handles.
			if (button.getText().equals("咨询")) {
				intent.setClass(activity, ChatActivity.class);
				intent.putExtra("healthyguard", counselingRoom);
			} else {
				intent.setClass(activity, GuardDetailActivity.class);
				intent.putExtra("healthyGuard", counselingRoom);
			}
			activity.startActivityForResult(intent, 1);
			break;
		case R.id.healthyGuardButton2:
			intent.setClass(activity, ChatActivity.class);
			intent.putExtra("healthyguard", counselingRoom);
			activity.startActivity(intent);
			break;
		case R.id.healthyGuardButton3:
			intent.setClass(activity, GuardDetailActivity.class);
			intent.putExtra("healthyGuard", counselingRoom);
			intent.putExtra("currentPageIndex", 1);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
