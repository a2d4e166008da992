package com.telrono.jiuzhenzhinan;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGallery;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectPageChangeListener;
import unnamed.DelayedInitRunnable;
import unnamed.GalleryItemSelectedListener;
import unnamed.LoadingDialog;
import unnamed.PageChangeListener;

/**
 * Favorites screen: five child activities, covering hospitals, doctors, two ScCommonpage
 * categories and the user's comments, are hosted in a view pager, with a gallery of tab names
 * above it. onCreate stores the incoming cid and cname, shows a loading dialog and posts
 * DelayedInitRunnable 100 ms later. The static initTabs, buildPages and bindListeners take the
 * activity explicitly so outside helpers can drive the setup; pages and tabs exist only once those
 * have run. selectedTab keeps the gallery position captured in onPause.
 */
public class MyCollect extends ActivityGroup {
	private String[] tabNames;
	private XViewPager viewPager;
	private List pageViews;

	/**
	 * Virtual item count for the tab gallery, 10000 per tab name; for example, 5 names give 50000.
	 */
	public int virtualCount;

	private XGallery tabGallery;
	private int categoryId;
	private String categoryName;

	private TextView titleText;

	private LoadingDialog loadingDialog;

	AdapterView.OnItemSelectedListener galleryItemSelectedListener = new GalleryItemSelectedListener(
			this);

	PageChangeListener pageChangeListener = new CollectPageChangeListener(this);

	int selectedTab = 0;

	public static XViewPager getViewPager(MyCollect activity) {
		return activity.viewPager;
	}

	public static XGallery getTabGallery(MyCollect activity) {
		return activity.tabGallery;
	}

	public static void initTabs(MyCollect activity) {
		activity.tabNames = activity.getResources().getStringArray(
				R.array.collect_tab);

		activity.tabGallery = (XGallery) activity
				.findViewById(R.id.xGallery1);
		activity.tabGallery.setItems(activity.tabNames);

		activity.virtualCount = 10000 * activity.tabNames.length;
	}

	/**
	 * Each child is started through the local activity manager under its own id, and its decor
	 * view becomes one page. The order of pageViews is the page order in the pager. All but the
	 * comments page get the favorite action; the hospital and doctor pages also get the incoming
	 * cid.
	 */
	public static void buildPages(MyCollect activity) {

		Intent p1 = new Intent(activity, TjHospital.class);
		p1.putExtra("cid", activity.categoryId);
		p1.putExtra("act", TjHospital.ACT_FAVORITE);
		View v1 = activity.getLocalActivityManager()
				.startActivity("TjHospitalcc", p1).getDecorView();
		activity.pageViews.add(v1);

		Intent p2 = new Intent(activity, TjDoctor.class);
		p2.putExtra("cname", activity.categoryName);

		p2.putExtra("cid", activity.categoryId);
		p2.putExtra("act", TjHospital.ACT_FAVORITE);
		View v2 = activity.getLocalActivityManager()
				.startActivity("TjDoctorcc", p2).getDecorView();

		activity.pageViews.add(v2);

		Intent p3 = new Intent(activity, ScCommonpage.class);
		p3.putExtra("categoryId", 1);
		p3.putExtra("act", TjHospital.ACT_FAVORITE);
		View v3 = activity.getLocalActivityManager()
				.startActivity("jibingcc", p3).getDecorView();

		activity.pageViews.add(v3);

		Intent p4 = new Intent(activity, ScCommonpage.class);
		p4.putExtra("categoryId", 2);
		p4.putExtra("act", TjHospital.ACT_FAVORITE);
		View v4 = activity.getLocalActivityManager()
				.startActivity("zzkccc", p4).getDecorView();
		activity.pageViews.add(v4);

		Intent p5 = new Intent(activity, MyPinglun.class);
		View v5 = activity.getLocalActivityManager()
				.startActivity("pinglund", p5).getDecorView();
		activity.pageViews.add(v5);

		activity.viewPager.setPages(activity.pageViews);
	}

	public static void bindListeners(MyCollect activity) {
		activity.tabGallery
				.setOnItemSelectedListener(activity.galleryItemSelectedListener);
		activity.viewPager
				.setOnPageChangeListener(activity.pageChangeListener);
	}

	public static LoadingDialog getLoadingDialog(MyCollect activity) {
		return activity.loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detailpage_no_sc);
		categoryId = getIntent().getIntExtra("cid", 0);
		categoryName = getIntent().getStringExtra("cname");
		titleText = (TextView) findViewById(R.id.detailpage_titel);
		titleText.setText("我的关注");
		viewPager = (XViewPager) findViewById(R.id.detailpage_vpager);

		pageViews = new ArrayList();

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		// Setup is deferred by 100 ms, so the layout and loading dialog appear before the child
		// activities are built.
		new Handler().postDelayed(new DelayedInitRunnable(this), 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// tabGallery is assigned only in initTabs, so it can still be null here if the screen
		// closes before setup runs.
		if (tabGallery != null) {
			tabGallery.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Remembers the gallery position at pause time in selectedTab.
		int cur = tabGallery.getSelectedItemPosition();

		selectedTab = cur;
	}

}
