/*
 * Template for the tabbed screens of the drug guide: subclasses supply the tab titles, the tab
 * fragments, the back-button label and what happens when a tab is selected. onCreate sets the
 * layout, then calls readIntentExtras, initViews and initTabs in that order. initViews stores the
 * titles and fragments in package fields. TabPagerAdapter reads those fields, and
 * TabPageChangeListener routes page selections back to onTabSelected. The screen also offers a
 * pharmacist chat and a popup for users who are not logged in. Confirming that popup opens the
 * login screen, and its completion callback finishes this activity.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeActivity;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.freeask.ChatActivity;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;
import com.telrono.healthyhelper.widgets.OnCompleteListener;
import com.telrono.healthyhelper.widgets.OnConfirmListener;
import com.telrono.healthyhelper.widgets.RKViewPager;
import com.telrono.healthyhelper.widgets.TabPageIndicator;

import java.util.ArrayList;

public abstract class BaseTabActivity extends SwipeActivity implements
		OnConfirmListener, OnCompleteListener {
	
	private TabPageIndicator tabIndicator;
	
	private RKViewPager viewPager;

	private Button backButton;
	
	private Button actionButton;
	
	private Button headerButton;
	
	private AnimatedPopupWindow popupWindow;
	
	/**
	 * Called from initViews before titles and fragments are built, and only when the layout has a
	 * back button; subclasses label it here and may also set the action button.
	 */
	protected abstract void setupBackButton(Button backBtn);
	
	
	/**
	 * Set by initViews from getTabTitles; TabPagerAdapter takes its page count and page titles
	 * from this array, so it must be filled before initTabs runs.
	 */
	String[] titles;
	
	protected abstract String[] getTabTitles();
	
	/**
	 * Set from createTabFragments; TabPagerAdapter picks entries by page position modulo this
	 * list's size, so its order must match titles.
	 */
	ArrayList fragments;
	
	protected abstract ArrayList createTabFragments();
	
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.btn_header_back);
		
		if (backButton != null) {
			setupBackButton(backButton);
			backButton.setOnClickListener(new BackClickListener(this));
		}
		
		titles = getTabTitles();
		fragments = createTabFragments();
		
		viewPager = (RKViewPager) this.findViewById(R.id.vp_rootfragment);
		viewPager.setViewPageGestureDetectorCallback(this);
		// Sets how many pages beside the current one stay created; three covers every page of the
		// subclasses here, which have at most three tabs.
		viewPager.setOffscreenPageLimit(3);
		tabIndicator = (TabPageIndicator) this.findViewById(R.id.rkp_rootfragment_indicator);
	}
	
	private void initTabs() {
		TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());

		// 设置ViewPager
		viewPager.setAdapter(adapter);

		// 设置tabIndicator
		tabIndicator.setViewPager(viewPager);
		// The listener goes on the indicator, which was attached to the pager just above; each
		// selected page reaches onTabSelected through it.
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	/**
	 * Looks the action button up on every call; if the layout has none, the title and listener are
	 * silently dropped.
	 */
	protected void setActionButton(String title, View.OnClickListener listener) {
		actionButton = (Button) this.findViewById(R.id.btn_header_action);
		if (actionButton != null) {
			actionButton.setText(title);
			actionButton.setOnClickListener(listener);
		}
	}
	
	public void setCurrentTab(int index) {
		tabIndicator.setCurrentItem(index);
	}
	
	protected abstract void onTabSelected(int index);
	
	/**
	 * The header button is cached after the first successful lookup; if it is missing, the call
	 * does nothing.
	 */
	protected void setHeaderText(String title) {
		if (headerButton == null) {
			headerButton = (Button) this.findViewById(R.id.btn_header);
		}
		if (headerButton != null) {
			headerButton.setText(title);
		}
	}
	
	/**
	 * Opens ChatActivity with a fixed pharmacist record, passed as a serializable extra under the
	 * healthyguard key.
	 */
	protected void startConsultChat() {
		Intent intent = new Intent(this, ChatActivity.class);
		PagedRecord healthyGuard = new PagedRecord();
		healthyGuard.setName("药师");
		healthyGuard.setImgUrl("http://img.example/ask/img/pharmacist.jpg");
		healthyGuard.setCursor("13800000000");
		healthyGuard.setNickname("李华");
		intent.putExtra("healthyguard", healthyGuard);
		startActivity(intent);
	}
	
	protected boolean isLoggedIn() {
		return ((HHApplication) this.getApplication()).isLoggedIn();
	}
	
	/**
	 * Creates the popup on first use, anchored to the content view, then reuses it; its confirm
	 * and complete callbacks come back to this activity.
	 */
	protected void showPopup() {
		if (popupWindow == null) {
			popupWindow = new AnimatedPopupWindow(this, findViewById(R.id.rl_content));
			popupWindow.setListener(this);
		}
		
		popupWindow.show();
	}
	
	/**
	 * Completion of the popup closes this screen.
	 */
	@Override
	public void onComplete() {
		this.finish();
	}
	
	/**
	 * Runs first in onCreate, before any views or fragments exist; subclasses read their intent
	 * data here so that createTabFragments can use it.
	 */
	protected void readIntentExtras() {
		
	}
	
    /**
     * Starts LoginActivity for a result with request code 1, passing the lastPage extra.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("lastPage", 111);
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.activity_rootpage);
    	
    	// Extras must be read before initViews builds the fragments, and initViews must set the
    	// titles, fragments and pager before initTabs attaches the adapter.
    	readIntentExtras();
    	initViews();
    	initTabs();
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
