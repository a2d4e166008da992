/*
 * Shows one disease, passed as the serializable "disease" extra, in a tabbed fragment with
 * description, hospital, doctor and drug pages. The activity reads the extra in initSlidingMenu
 * and passes it to DiseaseDetailFragment.newInstance, which stores it in the fragment's arguments.
 * Selecting a tab calls that page's loadData.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseTabFragment;
import unnamed.DiseaseDescFragment;
import unnamed.DoctorFragment;
import unnamed.DrugFragment;
import unnamed.Disease;
import unnamed.HospitalFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;

public class JBBKDiseaseDetailActivity extends BaseSildeActivity {
	
	private Disease disease;

	private BaseTabFragment detailFragment;
	
	@Override
	public BaseTabFragment createContentFragment() {
		// newInstance stores whatever the field holds, so disease must be set before this runs.
		detailFragment = DiseaseDetailFragment.newInstance(disease); 
		return detailFragment;
	}

	@Override
	public SideMenu createSecondaryFragment() {
		return null;
	}

	@Override
	public void onContentSelected(int index) {

	}
	
	@Override
	public void initSlidingMenu() {
		super.initSlidingMenu();
		Intent intent = getIntent();
		disease = (Disease) intent.getSerializableExtra("disease");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.selectMenuItem(1);
		// On re-creation the saved disease replaces the field's value.
		if (savedInstanceState != null){
			disease = (Disease) savedInstanceState.getSerializable("disease");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("disease", disease);
	}
	
	@SuppressLint("ValidFragment")
	public static class DiseaseDetailFragment extends BaseTabFragment{
		
		private Disease disease;
		private ArrayList pages;
		
		public static DiseaseDetailFragment newInstance(Disease disease){
			DiseaseDetailFragment fragment = new DiseaseDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("disease", disease); // 传值
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Arguments win; savedInstanceState is used only when there are none.
			Bundle savedData = getArguments() != null ? getArguments() : savedInstanceState;
			if(savedData != null){
				disease = (Disease)savedData.getSerializable("disease");
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState){
			super.onSaveInstanceState(outState);
			outState.putSerializable("disease", disease);
		}
		
		@Override
		protected void setTitleStyle(TextView title){
			// Needs a non-null disease, which onCreate reads from the arguments.
			title.setText(disease.getName());
		}
		
		@Override
		protected String[] getTabTitles() {
			String[] titles = {"疾病描述","推荐医院","推荐医生","相关药品"};
			return titles;
		}

		@Override
		protected ArrayList createTabFragments() {
			pages = new ArrayList();
			pages.add(DiseaseDescFragment.newInstance(disease));
			pages.add(HospitalFragment.newInstance(2, disease));
			pages.add(DoctorFragment.newInstance(2, disease));
			pages.add(DrugFragment.newInstance(disease));
			return pages;
		}
		
		@Override  
        protected void onTabSelected(int position){
			((TabFragment)pages.get(position)).loadData();
		}

		@Override
		public ArrayList getTabFragments() {
			return pages;
		}

	}
}
