/*
 * Shows a drug's details in three tabs: intro, instructions and user reviews. Each tab fragment is
 * built from the same Drug. The activity takes the Drug from its "drug" extra, keeps it across
 * recreation, and hands it to DrugDetailTabsFragment through fragment arguments. That fragment
 * keeps its own copy, records the selected tab in the activity's selectedTab, and loads the
 * selected tab's data. A result with request code 102 and RESULT_OK refreshes the review tab.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseTabFragment;
import unnamed.Drug;
import unnamed.DrugInstructionFragment;
import unnamed.DrugIntroFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;
import unnamed.UserReviewFragment;

public class YYZNDrugDetailActivity extends BaseSildeActivity {

	private Drug drug;
	/**
	 * Stays null until createContentFragment runs, so selectTab and getTabFragment depend on that
	 * call having happened.
	 */
	private BaseTabFragment tabFragment; //保存Fragment对象便于访问
	public int selectedTab;

	@Override
	public BaseTabFragment createContentFragment() {
		tabFragment = DrugDetailTabsFragment.newInstance(drug);
		return tabFragment;
	}
	
	@Override
	public SideMenu createSecondaryFragment() {
		return null;
	}

	@Override
	public void onContentSelected(int menu) {
		
	}
	
	@Override
	public void initSlidingMenu() {
		super.initSlidingMenu();
		// YYZNDrugListActivity passes the clicked Drug under the "drug" key.
		drug = (Drug)getIntent().getSerializableExtra("drug");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		selectMenuItem(3);
		
		// After recreation, the saved Drug replaces the one read from the intent.
		if(savedInstanceState != null){
			drug = (Drug)savedInstanceState.getSerializable("drug");
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putSerializable("drug", drug);
	}
	
	public void selectTab(int position){
		tabFragment.selectTab(position);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Index 2 is the user review tab, the third entry in createTabFragments.
		if(requestCode == 102 && resultCode == RESULT_OK)
			((TabFragment)tabFragment.getTabFragments().get(2)).refresh();
	}
	
	public BaseTabFragment getTabFragment(){
		return tabFragment;
	}
	

	@SuppressLint("ValidFragment")
	public static class DrugDetailTabsFragment extends BaseTabFragment {
		

		/**
		 * Keeping the Drug in the fragment arguments lets it survive when the system recreates the
		 * fragment.
		 */
		public static DrugDetailTabsFragment newInstance(Drug drug){
			DrugDetailTabsFragment f = new DrugDetailTabsFragment();
			Bundle args = new Bundle();
			args.putSerializable("drug", drug);
			f.setArguments(args);
			return f;
		}
		
		private ArrayList fragments;
		private Drug drug;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Arguments take priority; the saved state is used only when the fragment has no
			// arguments, and with neither, drug stays null.
			Bundle bundle = null;
			if(getArguments() != null)
				bundle = getArguments();
			else 
				bundle = savedInstanceState;
			
			if(bundle != null)
			   drug = (Drug)bundle.getSerializable("drug");
			
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState){
			super.onSaveInstanceState(outState);
			outState.putSerializable("drug", drug);
		}
		
		@Override
		protected void setTitleStyle(TextView title) {
			title.setText("药品详情");
		}

		@Override
		protected String[] getTabTitles() {
			return new String[]{
					"药品简介",
					"药品说明书",
					"网友点评"
					};
		}

		@Override
		protected ArrayList createTabFragments() {
			fragments = new ArrayList();
			fragments.add(DrugIntroFragment.newInstance(drug));
			fragments.add(DrugInstructionFragment.newInstance(drug));
			fragments.add(UserReviewFragment.newInstance(drug));
			return fragments;
		}

		@Override
		protected void onTabSelected(int position) {
			((YYZNDrugDetailActivity)getActivity()).selectedTab = position;
			((TabFragment)fragments.get(position)).loadData();
		}

		@Override
		public ArrayList getTabFragments() {
			return fragments;
		}
	}
}
