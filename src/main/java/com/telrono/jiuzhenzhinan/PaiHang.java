package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGallery;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

import unnamed.LocationHelper;

/**
 * "Famous doctors and hospitals" screen built on XBaseActivityGroup: getTitles gives the tab
 * labels, bindViews fills the inherited viewPager and gallery, and loadData hosts three ranking
 * child activities as pager pages. The listener, content and view hooks are left empty.
 */
public class PaiHang extends XBaseActivityGroup {
	private TextView titleText;

	/**
	 * The first two titles are prefixed with the trimmed city name. The third gets one trailing
	 * space per city character, so all three grow with the city's length; a two-character city
	 * adds two spaces.
	 */
	@Override
	public final String[] getTitles() {
		String city = LocationHelper.getLocation(this)[0].trim();
		String title3 = "科室筛选";
		for (int i = 0; i < city.length(); i++) {
			title3 += " ";
		}
		String[] titles = new String[] { city + "医院排行", city + "医生推荐", title3 };

		return titles;
	}

	@Override
	public final void bindViews() {
		setContentView(R.layout.detailpage_no_sc);

		titleText = (TextView) findViewById(R.id.detailpage_titel);

		titleText.setText("名医名院");
		viewPager = (XViewPager) findViewById(R.id.detailpage_vpager);
		gallery = (XGallery) findViewById(R.id.xGallery1);
	}

	/**
	 * Clearing items first keeps repeated calls from stacking duplicate pages; pages are added as
	 * hospital ranking, doctor ranking, then department filter.
	 */
	@Override
	public final void loadData() {
		items.clear();

		Intent intentPsy = new Intent(this, PaihangHospital.class);
		Window window = getLocalActivityManager().startActivity(
				"PaihangHospital" + 545, intentPsy);
		View view = window.getDecorView();
		items.add(view);

		Intent intentRen = new Intent(this, PaiHangDoctor.class);
		Window windowRen = getLocalActivityManager().startActivity(
				"PaiHangDoctor" + 12574, intentRen);
		View viewRen = windowRen.getDecorView();
		items.add(viewRen);

		Intent intentShen = new Intent(this, PaiHangKeshi.class);
		Window windowShen = getLocalActivityManager().startActivity(
				"PaiHangKeshi" + 9854, intentShen);
		View viewShen = windowShen.getDecorView();
		items.add(viewShen);

		viewPager.setPages(items);
	}

	@Override
	public final void setupListeners() {
	}

	@Override
	public final void loadPageContent() {

	}

	@Override
	public final void setupViews() {
	}

}
