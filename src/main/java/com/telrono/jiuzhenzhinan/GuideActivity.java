/*
 * First-run guide screen: a ViewPager fed by GuidePagerAdapter, with a CirclePageIndicator bound
 * to it. Page changes are reported to a GuidePageChangeListener built with this activity. The
 * static getters expose the adapter and the indicator of a given instance.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.CirclePageIndicator;

import unnamed.GuidePageChangeListener;
import com.telrono.healthyhelper.module.system.adapter.GuidePagerAdapter;

/**
 * 引导页面
 */
public class GuideActivity extends FragmentActivity {

	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	private CirclePageIndicator indicator;
	
	/**
	 * 获取ViewPager适配器
	 * @return
	 */
	public static GuidePagerAdapter getPagerAdapter(GuideActivity activity) {
		return activity.pagerAdapter;
	}
	/**
	 * 获取指示器
	 * @return
	 */
	public static CirclePageIndicator getIndicator(GuideActivity activity) {
		return activity.indicator;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setStrokeColor(getResources().getColor(R.color.stroke));
		indicator.setCircleColor(getResources().getColor(R.color.circle));
		// The indicator is bound to the pager before the page-change listener is set on the
		// indicator.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
