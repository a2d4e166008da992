/*
 * Shows a doctor's detail page as swipeable tabs, built on the hooks of XBaseActivityGroup. The
 * "doctor" extra read in loadPageContent must be present before bindViews uses its name and before
 * setupListeners and setupViews use its id. setupListeners prepares the favorite count, insert and
 * delete SQL, and setupViews starts the detail request on a background thread. The static
 * parseDoctor fills detailDoctor from the reply and setupTabs builds three embedded activity tabs;
 * parseDoctor must run first because the review tab receives detailDoctor.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGallery;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DetailHandler;
import unnamed.RequestRunnable;
import unnamed.LoadingDialog;
import unnamed.DoctorInfo;

public class DoctorDetail extends XBaseActivityGroup {

	private TextView titleText;
	private LoadingDialog loadingDialog;
	private DoctorInfo doctor;
	private DoctorInfo detailDoctor;

	@SuppressLint("HandlerLeak")
	private Handler handler = new DetailHandler(DoctorDetail.this);

	public static LoadingDialog getLoadingDialog(DoctorDetail page) {
		return page.loadingDialog;
	}

	public static Handler getHandler(DoctorDetail page) {
		return page.handler;
	}

	@Override
	public final void loadPageContent() {
		doctor = (DoctorInfo) getIntent().getSerializableExtra("doctor");
	}

	@Override
	public final void bindViews() {
		setContentView(R.layout.detailpage);
		viewPager = (XViewPager) findViewById(R.id.detailpage_vpager);
		gallery = (XGallery) findViewById(R.id.xGallery1);
		titleText = (TextView) findViewById(R.id.detailpage_titel);
		titleText.setText(doctor.name);
		// The dialog is created here, so bindViews must run before setupViews shows it.
		loadingDialog = new LoadingDialog(DoctorDetail.this);
	}

	@Override
	public final String[] getTitles() {
		return this.getResources().getStringArray(R.array.doctor_tab);
	}

	@Override
	public final void loadData() {
	}

	// 转义 SQL 字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public final void setupListeners() {
		// The count query feeds the favorite state. primaryText holds the insert and secondaryText
		// the delete, both keyed on the doctor id in the cid column.
		updateFavoriteState(true, "select count(id) from doctor where cid="
				+ doctor.id);
		secondaryText = "delete from doctor where cid=" + doctor.id;
		// The id is formatted with %d and every text field passes through escapeSql, so a quote in
		// a name or specialty cannot end its SQL literal early.
		primaryText = String
				.format(Locale.getDefault(),
						"insert into doctor (cid,cname,job,hospital,keshi,goodat,icourl,cdate) values(%d,'%s','%s','%s','%s','%s','%s',date())",
						doctor.id,
						escapeSql(doctor.name),
						escapeSql(doctor.title),
						escapeSql(doctor.hospitalName),
						escapeSql(doctor.departmentName),
						escapeSql(doctor.goodAt),
						escapeSql(doctor.imageUrl));
	}

	@Override
	public final void setupViews() {
		// For example, doctor id 15 sends "&id=15" to AppDoctor.axd; the request runs on a new
		// thread so the UI thread is not blocked.
		String params = "&id=" + doctor.id;
		this.loadingDialog.show();
		new Thread(new RequestRunnable(DoctorDetail.this, params,
				"AppDoctor.axd")).start();
	}

	/**
	 * Clears any earlier tabs and starts three embedded activities under fixed ids. The first two
	 * receive the raw reply text and the third receives detailDoctor. The "DoctorDianpinList" id
	 * must match the lookup in onActivityResult.
	 */
	public static void setupTabs(DoctorDetail page, String data) {
		page.items.clear();
		Intent intent = new Intent(page, DoctorJieShao.class);
		intent.putExtra("data", data);
		page.items.add(page.getLocalActivityManager()
				.startActivity("DoctorJieShao1", intent).getDecorView());
		intent = new Intent(page, DoctorJianJie.class);
		intent.putExtra("data", data);
		page.items.add(page.getLocalActivityManager()
				.startActivity("DoctorJianJie2", intent).getDecorView());
		intent = new Intent(page, DoctorDianpinList.class);
		intent.putExtra("doctor", page.detailDoctor);
		page.items.add(page.getLocalActivityManager()
				.startActivity("DoctorDianpinList", intent).getDecorView());
		page.viewPager.setPages(page.items);
	}

	/**
	 * Reads only the first entry of "datas". A missing key stops filling at that field, but
	 * detailDoctor is still a non-null object. The treatment times are kept as JSON array text.
	 */
	public static void parseDoctor(DoctorDetail page, String result) {
		page.detailDoctor = new DoctorInfo();
		try {
			JSONObject jObject = new JSONObject(result);
			JSONArray jArray = jObject.getJSONArray("datas");
			JSONObject obj = jArray.getJSONObject(0);
			page.detailDoctor.id = obj.getInt("id");
			page.detailDoctor.name = obj.getString("name");
			page.detailDoctor.sex = obj.getString("sex");
			page.detailDoctor.intro = obj.getString("intro");
			page.detailDoctor.title = obj.getString("title");
			page.detailDoctor.goodAt = obj.getString("goodat");
			page.detailDoctor.imageUrl = obj.getString("imgurl");
			page.detailDoctor.departmentId = obj.getInt("departmentid");
			page.detailDoctor.departmentName = obj.getString("departmentname");
			page.detailDoctor.hospitalId = obj.getInt("hospitalid");
			page.detailDoctor.hospitalName = obj.getString("hospitalname");
			page.detailDoctor.treatmentTime = obj.getJSONArray("treatmenttime")
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void previousTab() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only this request code together with RESULT_OK reloads the embedded review list, which
		// is found by the same id setupTabs gave it.
		if (requestCode == 52245
				&& resultCode == Activity.RESULT_OK) {
			DoctorDianpinList dianpin = (DoctorDianpinList) getLocalActivityManager()
					.getActivity("DoctorDianpinList");
			dianpin.refreshList();
		}
	}

}
