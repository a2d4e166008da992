/*
 * Base for screens with a nav bar. onCreate sets the subclass's layout and calls initViews. It
 * then wires the back button and styles the title, but only if the layout has both. initData runs
 * last, after the views exist. The system back key goes through goBack, which finishes the
 * activity.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import unnamed.BackClickListener;

public abstract class BaseNavActivity extends BaseActivity {

	private TextView titleView;
	private ImageButton leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = getLayoutId();
		setContentView(layout);
		initViews();

		leftButton = (ImageButton) this.findViewById(R.id.nav_btn_left);
		titleView = (TextView) this.findViewById(R.id.nav_tv_title);
		if (leftButton != null && titleView != null) {
			setTitleStyle(titleView);
			leftButton.setOnClickListener(new BackClickListener(this));
		}

		initData();
	}

	/**
	 * Override point for the system back key, which onBackPressed routes here.
	 */
	public void goBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	protected abstract void setTitleStyle(TextView titleView);

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();
}
