/*
 * Personal-center screen built on the sliding base activity. It marks side-menu item 6, supplies a
 * five-tab fragment as its content and no secondary menu, and opens HomeActivity on back.
 * Selecting a tab refreshes that tab's fragment, and selectTab lets other code switch tabs through
 * the fragment created in createContentFragment.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import java.util.ArrayList;

import unnamed.TabFragment;
import unnamed.HomeFragment;
import unnamed.DoctorFragment;
import unnamed.HospitalFragment;
import unnamed.PasswordFragment;
import unnamed.QuestionFragment;
import unnamed.BaseTabFragment;
import unnamed.SideMenu;

/**
 * 个人中心
 */
public class GRZXActivity extends BaseSildeActivity {

	/**
	 * Set in createContentFragment; selectTab dereferences it, so it has to be called after that.
	 */
	private TabsFragment tabsFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectMenuItem(6);
	}

	@Override
	public BaseTabFragment createContentFragment() {
		tabsFragment = new TabsFragment();
		return tabsFragment;
	}

	@Override
	public SideMenu createSecondaryFragment() {
		// No secondary side menu is supplied for this screen.
		return null;
	}

	@Override
	public void onContentSelected(int position) {
		
	}

	@SuppressLint("ValidFragment")
	public static class TabsFragment extends BaseTabFragment{
		private ArrayList fragments;
		public TabsFragment(){
			super();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		protected void setTitleStyle(TextView title) {
			title.setText(getResources().getString(R.string.page_title_grzx));
		}

		@Override
		protected String[] getTabTitles() {
			// The titles line up index by index with the fragments added in createTabFragments.
			return new String[] { "我的首页", "我的提问", "我的医生", "我的医院", "修改密码"};
		}

		@Override
		protected ArrayList createTabFragments() {
			fragments = new ArrayList();
			fragments.add(HomeFragment.newInstance());
			fragments.add(QuestionFragment.newInstance(1));
			fragments.add(DoctorFragment.newInstance(1, null));
			fragments.add(HospitalFragment.newInstance(1, null));
			fragments.add(PasswordFragment.newInstance());
			return fragments;
		}
		/**
		 * Casts the fragment at the same index to TabFragment and refreshes it; fragments is
		 * filled by createTabFragments.
		 */
		@Override
		protected void onTabSelected(int position) {
			((TabFragment) fragments.get(position)).refresh();
		}
		@Override
		public ArrayList getTabFragments() {
			return fragments;
		}
	}
	
	@Override
	protected void goBack() {
		// Back opens HomeActivity instead of finishing this activity.
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		startActivity(intent);
	}

	/**
	 * Forwards a tab index to the content fragment.
	 */
	public void selectTab(int index){
		tabsFragment.selectTab(index);
	}
}
