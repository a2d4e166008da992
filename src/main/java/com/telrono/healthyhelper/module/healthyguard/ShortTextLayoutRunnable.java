/*
 * When the CounselingRecordDetailActivity description fits in four lines, the text view wraps its
 * content, the container background changes and the expand button is hidden. getLineCount is 0
 * before layout, so this must run after the text is laid out.
 */
package com.telrono.healthyhelper.module.healthyguard;

import android.view.View;
import android.view.ViewGroup;

class ShortTextLayoutRunnable implements Runnable {

	final CounselingRecordDetailActivity activity;
	
	ShortTextLayoutRunnable(CounselingRecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.descText.getLineCount() <= 4) {
			ViewGroup.LayoutParams params = activity.descText.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			activity.descText.setLayoutParams(params);
			activity.container.setBackgroundResource(2131361794);
			activity.expandButton.setVisibility(View.GONE);
		}
	}
}
