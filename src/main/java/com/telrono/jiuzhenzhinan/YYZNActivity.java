/*
 * Hosts the medication-guide module in the sliding-menu base activity. It supplies a three-tab
 * content fragment and no secondary menu, and marks menu item 3 as selected. It reports page start
 * and end to analytics on resume and pause, and goBack starts HomeActivity.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.BaseTabFragment;
import unnamed.DiseaseSearchFragment;
import unnamed.BrandZoneFragment;
import unnamed.CategorySearchFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;

/*
 * 用药指南模块页面
 */
public class YYZNActivity extends BaseSildeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Menu entry 3 is the same index that YYZNDrugDetailActivity selects.
		selectMenuItem(3);
	}
	

	@Override
	public BaseTabFragment createContentFragment() {
		return new YYZNTabsFragment();
	}
	
	@Override
	public SideMenu createSecondaryFragment() {
		// Returning null gives this screen no secondary side menu.
		return null;
	}

	@Override
	public void onContentSelected(int menu) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("YYZNActivity");
		Analytics.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Analytics.onPageEnd("YYZNActivity");
		Analytics.onPause(this);
	}

	@Override
	protected void goBack() {
	     // Back navigation starts HomeActivity as a new activity rather than only finishing this
	     // one.
	     Intent intent = new Intent();
	     intent.setClass(this,HomeActivity.class);
	     startActivity(intent);
	}

	@SuppressLint("ValidFragment")
	public static class YYZNTabsFragment extends BaseTabFragment{
		
		
		/**
		 * Holds the tab fragments in the same order as getTabTitles. It is filled only by
		 * createTabFragments, so the two methods below need that to have run first.
		 */
		private ArrayList fragments;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		protected void setTitleStyle(TextView title) {
			title.setText(getResources().getString(R.string.page_title_yyzn));
		}

		@Override
		protected String[] getTabTitles() {
			return new String[]{
					"对症找药",
					"分类查询",
					"品牌专区"
					};
		}

		@Override
		protected ArrayList createTabFragments() {
			fragments = new ArrayList();
			fragments.add(DiseaseSearchFragment.newInstance());
			fragments.add(CategorySearchFragment.newInstance());
			fragments.add(BrandZoneFragment.newInstance());
			return fragments;
		}

		/**
		 * The position indexes fragments directly, so 0 asks the disease search tab to load its
		 * data.
		 */
		@Override
		protected void onTabSelected(int position) {
			((TabFragment)fragments.get(position)).loadData();
		}

		@Override
		public ArrayList getTabFragments() {
			return fragments;
		}
	}
	

}
