/*
 * Entry screen of the drug guide with three tabs: finding drugs by symptom, browsing by category
 * and a brand zone. Each tab fragment is created without arguments. The header carries a consult
 * button that checks login first, and selecting a tab triggers that fragment's lazy load.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.widget.Button;

import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.module.drugguide.fragment.BrandsFragment;
import com.telrono.healthyhelper.module.drugguide.fragment.DiseaseListFragment;
import com.telrono.healthyhelper.module.drugguide.fragment.DiseasesFragment;

import java.util.ArrayList;

public class DrugGuideActivity extends BaseTabActivity {
	
	@Override
	protected void setupBackButton(Button backBtn) {
		backBtn.setText(R.string.druguide);
		super.setActionButton("咨询药师", new GuideConsultClickListener(this));
	}
	
	@Override
	protected String[] getTabTitles() {
		return new String[]{"对症找药", "分类查询", "品牌专区"};
	}

	private ArrayList tabItems;
	
	@Override
	protected ArrayList createTabFragments() {
		// Fragment order must line up with the title array above, since the adapter pairs them by
		// position.
		tabItems = new ArrayList();
		tabItems.add(DiseaseListFragment.newInstance());
		tabItems.add(DiseasesFragment.newInstance());
		tabItems.add(BrandsFragment.newInstance());
		return tabItems;
	}
	
	@Override
	protected void onTabSelected(int index) {
		((LazyLoadFragment) tabItems.get(index)).lazyLoad();
	}
	
	@Override
	public void onResult(Result result) {
		
	}
}
