/*
 * Shows one hospital, received as the "hospital" intent extra, in two tabs: an info page and a
 * comments page. setupBackButton reads the hospital and puts its title on the back button,
 * createTabFragments builds one fragment per tab title in the same order, and selecting a tab asks
 * that tab's fragment to load lazily.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.module.drugguide.BaseTabActivity;
import com.telrono.healthyhelper.module.microhospital.fragment.HospitalCommentFragment;
import com.telrono.healthyhelper.module.microhospital.fragment.HospitalInfoFragment;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import java.util.ArrayList;

public class HospitalDetailActivity extends BaseTabActivity implements View.OnClickListener {
	private Hospital hospital;
	private ArrayList pages;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setupBackButton(Button backButton) {
		// createTabFragments uses the hospital assigned here, so this method has to run before it.
		hospital = (Hospital) getIntent().getSerializableExtra("hospital");
		backButton.setText(hospital.title);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onResult(Result result) {

	}

	/**
	 * Tab positions index pages, which createTabFragments must already have filled, and each page
	 * must be a LazyLoadFragment.
	 */
	@Override
	protected void onTabSelected(int position) {
		((LazyLoadFragment) pages.get(position)).lazyLoad();
	}

	@Override
	protected String[] getTabTitles() {
		return new String[] { "医院简介", "网友点评" };
	}

	@Override
	protected ArrayList createTabFragments() {
		pages = new ArrayList();
		pages.add(HospitalInfoFragment.newInstance(hospital));
		pages.add(HospitalCommentFragment.newInstance(hospital));
		return pages;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			onBackPressed();
			break;
		}
	}
}
