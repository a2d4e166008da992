/*
 * Shows one drug in three tabs: summary, package insert and user reviews, each created from the
 * PersonalInfo passed under the drug key. The header gets a fixed title and a consult button that
 * opens the pharmacist chat for logged-in users and the login popup for others. Each tab selection
 * is recorded in currentTab and triggers that fragment's lazy load. The drug is saved with the
 * instance state and read back in onCreate.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.module.drugguide.fragment.DrugCommentFragment;
import com.telrono.healthyhelper.module.drugguide.fragment.DrugDetailFragment;
import com.telrono.healthyhelper.module.drugguide.fragment.DrugInfoFragment;

import java.util.ArrayList;

public class DrugDetailActivity extends BaseTabActivity {

	private PersonalInfo drug;
	public int currentTab;
	
	@Override
	protected void setupBackButton(Button backBtn) {
		// Runs from the base initViews, so the consult button is wired only when the layout has a
		// back button.
		backBtn.setText("药品详情");
		super.setActionButton("咨询药师", new ConsultClickListener(this));
	}
	
	@Override
	protected String[] getTabTitles() {
		String[] titles = new String[]{"药品简介", "药品说明书", "网友点评"};
		return titles;
	}

	private ArrayList tabItems;
	
	@Override
	protected ArrayList createTabFragments() {
		tabItems = new ArrayList();
		// Order must match the titles from getTabTitles, since the adapter pairs fragments and
		// titles by position.
		tabItems.add(DrugDetailFragment.newInstance(drug));
		tabItems.add(DrugInfoFragment.newInstance(drug));
		tabItems.add(DrugCommentFragment.newInstance(drug));
		return tabItems;
	}
	
	@Override
	protected void onTabSelected(int index) {
		// Starts at 0 and changes only when the pager reports a selection.
		currentTab = index;
		((LazyLoadFragment) tabItems.get(index)).lazyLoad();
	}

	@Override
	public void readIntentExtras() {
    	super.readIntentExtras();
    	Intent intent = getIntent();
    	drug = (PersonalInfo) intent.getSerializableExtra("drug");
	}
	
	@Override
	public void onResult(Result result) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved drug is read after the base onCreate, which has already built the tabs from
		// the intent extra.
		if (savedInstanceState != null) {
			drug = (PersonalInfo) savedInstanceState.getSerializable("drug");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("drug", drug);
	}
}
