/*
 * Shows one department category as two swipeable pages, a hospital ranking and a doctor list, each
 * hosted as an embedded activity. loadPageContent reads the "act", "cid" and "cname" extras that
 * getTitles, bindViews and loadData then rely on. act decides whether the hospital page or the
 * doctor page comes first, and the titles and the page views are ordered the same way.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGallery;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

import unnamed.LocationHelper;

/**
 * 连接医院和医生 显示科室详情(地区)
 * 
 */
public class PaiHangKeshiDetail extends XBaseActivityGroup {	private int actType;
	private int categoryId;
	private String categoryName;


	@Override
	public void loadPageContent() {
		// Default 0 equals PaiHangKeshi.modeHospitalFirst.
		actType = getIntent().getIntExtra("act", 0);
		categoryId = getIntent().getIntExtra("cid", 0);
		categoryName = getIntent().getStringExtra("cname");
	}

	@Override
	public void bindViews() {
		setContentView(R.layout.detailpage_no_sc);
		viewPager=(XViewPager) findViewById(R.id.detailpage_vpager);
		// The title set next joins the first element of the stored location with the category
		// name.
		gallery=(XGallery) findViewById(R.id.xGallery1);
		((TextView)findViewById(R.id.detailpage_titel)).setText(LocationHelper.getLocation(this)[0]+categoryName);
	}

	@Override
	public String[] getTitles() {
		String[] tStrings = null;
		// Any act other than 0 or 1 leaves tStrings null.
		if (actType == PaiHangKeshi.modeHospitalFirst) {
			tStrings = new String[] { "医院排行", "医生推荐" };
		} else if (actType == PaiHangKeshi.modeDoctorFirst) {
			tStrings = new String[] { "医生推荐", "医院排行" };
		}
		return tStrings;
	}

	@Override
	public void loadData() {	
		Intent intent1 = new Intent(this, TjHospital.class);
		intent1.putExtra("cid", categoryId);
		// TjHospital gets ACT_DEPARTMENT with the same cid that PaiHangDoctorFromKeshi reads, so
		// both pages show one category.
		intent1.putExtra("act", TjHospital.ACT_DEPARTMENT);
		Intent intent2 = new Intent(this, PaiHangDoctorFromKeshi.class);
		intent2.putExtra("cid", categoryId);
		intent2.putExtra("keshi", true);
		// Any act other than modeHospitalFirst takes the doctor-first branch, matching getTitles
		// for act 1; each page is started under a fixed id and its decor view becomes one pager
		// item.
		if (actType == PaiHangKeshi.modeHospitalFirst) {
			items.add((getLocalActivityManager().startActivity("PaiHangyiyuaniHangppp"+123,
					intent1)).getDecorView());
			items.add((getLocalActivityManager().startActivity("PaiHangDoctorpppppp"+55,
					intent2)).getDecorView());
		} else {
			items.add((getLocalActivityManager().startActivity("PaiHangDoctorpppppp"+55,
					intent2)).getDecorView());
			items.add((getLocalActivityManager().startActivity("PaiHangyiyuaniHangppp"+123,
					intent1)).getDecorView());
		}
		viewPager.setPages(items);
	}

	@Override
	public void setupListeners() {
		
	}

	@Override
	public void setupViews() {
		
	}
}
