/*
 * Shows one disease in two tabs, its details and its drug list, both built from the ValueItem
 * passed under the disease key. The base class reads that extra, labels the back button with the
 * disease label and creates both fragments. Selecting a tab asks its fragment to load lazily, and
 * the disease is saved with the instance state.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.fragment.DiseaseDetailFragment;
import com.telrono.healthyhelper.module.drugguide.fragment.DrugListFragment;

import java.util.ArrayList;

public class DiseaseDetailActivity extends BaseTabActivity {

	private ValueItem disease;
		
	@Override
	protected void setupBackButton(Button backBtn) {
		// With no disease passed, the button keeps its layout text.
		if (disease != null)
			backBtn.setText(disease.getLabel());
	}

	@Override
	protected String[] getTabTitles() {
		return getResources().getStringArray(R.array.disease_detailtabs);
	}

	
	private ArrayList tabItems;
	
	@Override
	protected ArrayList createTabFragments() {
		tabItems = new ArrayList();
		tabItems.add(DiseaseDetailFragment.newInstance(disease));
		tabItems.add(DrugListFragment.newInstance(disease));
		return tabItems;
	}
		
	/**
	 * The index comes from the pager and matches the order of tabItems, details first and drug
	 * list second.
	 */
	@Override
	protected void onTabSelected(int index) {
		((LazyLoadFragment) tabItems.get(index)).lazyLoad();
	}

	@Override
	public void readIntentExtras() {
    	super.readIntentExtras();
    	Intent intent = getIntent();
    	disease = (ValueItem) intent.getSerializableExtra("disease");
	}
	
	@Override
	public void onResult(Result result) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved disease is read here, after the base onCreate has already read the intent and
		// built the tabs.
		if (savedInstanceState != null) {
			disease = (ValueItem) savedInstanceState.getSerializable("disease");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("disease", disease);
	}
}
