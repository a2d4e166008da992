/*
 * Base for tabbed screens. onCreate loads layout_content and wires the nav bar if it is present.
 * It then asks the subclass for tab titles and fragments and feeds them through FragmentAdapter
 * into a ViewPager joined to a TabPageIndicator.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.TabPageIndicator;

import java.util.ArrayList;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.NavBackClickListener;
import unnamed.PageChangeListener;

public abstract class BaseNavFragmentActivity extends FragmentActivity {
	private String[] titles;
	private TextView titleView;
	private Button leftButton;
	private ArrayList fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_content);

		leftButton = (Button) this.findViewById(R.id.nav_btn_left);
		titleView = (TextView) this.findViewById(R.id.nav_tv_title);
		if (leftButton != null && titleView != null) {
			setTitleStyle(titleView);
			leftButton.setOnClickListener(new NavBackClickListener(this));
		}

		// titles and fragments are set before the adapter is attached, since the adapter reads
		// them on demand.
		titles = getTitles();
		fragments = getFragments();
		FragmentAdapter adapter = new FragmentAdapter(this.getSupportFragmentManager());
		ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	public abstract void onPageSelected(int position);

	protected abstract void setTitleStyle(TextView titleView);

	protected abstract String[] getTitles();

	protected abstract ArrayList getFragments();

	class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Positions wrap around the fragment list; for example, with 3 titles and 2 fragments,
			// page 2 gets fragment 0. An empty list makes the modulo divide by zero.
			return (Fragment) fragments.get(i % fragments.size());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			// The page count comes from titles alone, so the titles array decides how many tabs
			// appear.
			return titles.length;
		}
	}
}
