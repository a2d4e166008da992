/*
 * Builds a screen of swipeable tabs: onCreate initialises the Baidu SDK and sets the tab layout,
 * then calls initData, initViews and initPager in that order. Subclasses supply the tab titles,
 * the fragments, the back-button styling and onTabSelected. The top-bar map and list buttons send
 * their clicks to the subclass's onClick. TabPagerAdapter and TabPageChangeListener read tabTitles
 * and tabFragments and call onTabSelected through this class.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.baidu.mapapi.SDKInitializer;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.widgets.OnCompleteListener;
import com.telrono.healthyhelper.widgets.RKViewPager;
import com.telrono.healthyhelper.widgets.TabPageIndicator;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseMapActivity implements View.OnClickListener,
		OnCompleteListener {

	private RKViewPager viewPager;
	private TabPageIndicator tabIndicator;

	protected ImageButton showListButton;

	protected ImageButton showMapButton;

	String[] tabTitles;
	/**
	 * The list is untyped, and TabPagerAdapter casts each entry to Fragment, so subclasses must
	 * fill it only with Fragment instances.
	 */
	ArrayList tabFragments;
	private Button backButton;

	private void initViews() {
		initTopBar();
		tabTitles = getTabTitles();
		tabFragments = createTabFragments();
		viewPager = (RKViewPager) findViewById(R.id.tab_pager);
		viewPager.setViewPageGestureDetectorCallback(this);
		// Keeps up to three pages on each side alive, so with two tabs no fragment is torn down
		// while swiping.
		viewPager.setOffscreenPageLimit(3);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setBackgroundResource(2131361795);
	}

	private void initTopBar() {
		backButton = (Button) findViewById(R.id.ZuojiButton);
		showMapButton = (ImageButton) findViewById(R.id.showMapButton);
		showListButton = (ImageButton) findViewById(R.id.showHospitalListButton);
		// Each top-bar button is optional, and a layout that lacks one simply skips its setup.
		if (backButton != null) {
			styleBackButton(backButton);
			backButton.setOnClickListener(new BackClickListener(this));
		}
		if (showMapButton != null) {
			showMapButton.setImageResource(R.drawable.button_show_map);
			showMapButton.setOnClickListener(this);
		}
		if (showListButton != null) {
			showListButton.setImageResource(R.drawable.button_show_list);
			showListButton.setOnClickListener(this);
		}
	}

	private void initPager() {
		// Must run after initViews, because the adapter reads the tabTitles and tabFragments set
		// there.
		TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));

	}

	protected abstract void onTabSelected(int index);

	protected abstract void styleBackButton(Button backButton);

	// hook called after the content view is set, before the views are set up
	protected void initData() {

	}

	@Override
	public void onComplete() {
		// Finishes the activity when the pager, which got this activity as its gesture callback,
		// reports completion.
		finish();
	}

	protected abstract String[] getTabTitles();

	protected abstract ArrayList createTabFragments();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs after super.onCreate but before setContentView, so the SDK is ready when the layout
		// is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_tab_fragments);
		initData();
		initViews();
		initPager();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
