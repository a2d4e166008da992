/*
 * Base activity with a left sliding menu. onCreate inflates the menu container and puts a
 * LeftMenuFragment there. It then fills the content area with the subclass's content fragment, or
 * with its secondary fragment when the content fragment is null. Menu picks are forwarded to
 * onContentSelected.
 */
package com.telrono.jiuzhenzhinan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telrono.jiuzhengzhinnan.R;

import unnamed.BaseTabFragment;
import unnamed.LeftMenuFragment;
import unnamed.SideMenu;

public abstract class BaseSildeActivity extends SlidingFragmentActivity implements LeftMenuFragment.LeftMenuListener {

	private LeftMenuFragment leftMenuFragment;
	private BaseTabFragment contentFragment;
	private SideMenu secondaryFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initSlidingMenu is an empty hook that subclasses can override to configure the menu
		// before the behind view is set.
		this.initSlidingMenu();

		this.setBehindContentView(R.layout.layout_slidemenu_content_left);

		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		leftMenuFragment = new LeftMenuFragment();
		transaction.replace(R.id.fl_left_menu, leftMenuFragment);
		transaction.commit();

		SlidingMenu sm = this.getSlidingMenu();
		sm.setBehindOffset(200);
		sm.setTouchModeAbove(1);

		setContentView(R.layout.layout_slidemenu_content);
		contentFragment = createContentFragment();
		secondaryFragment = createSecondaryFragment();

		transaction = this.getSupportFragmentManager().beginTransaction();
		if (contentFragment == null) {
			transaction.replace(R.id.content, secondaryFragment);
		} else {
			transaction.replace(R.id.content, contentFragment);
		}
		transaction.commit();
	}

	protected void goBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onMenuItemSelected(int position) {
		this.getSlidingMenu().a();
		this.onContentSelected(position);
	}

	/**
	 * Marks a menu row as selected in the left menu fragment, which exists only after onCreate has
	 * run.
	 */
	protected void selectMenuItem(int position) {
		leftMenuFragment.setSelection(position);
	}

	public void initSlidingMenu() {
	}

	public abstract void onContentSelected(int position);

	public abstract BaseTabFragment createContentFragment();

	public abstract SideMenu createSecondaryFragment();
}
