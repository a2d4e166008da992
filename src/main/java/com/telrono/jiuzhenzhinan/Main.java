/*
 * The app's home screen. It wires six feature tiles and a location row to other pages. It also
 * builds a search box whose popup list picks which page a search opens. When a network is
 * connected, it configures and starts the application's shared location client and hands it the
 * address view. A double back press within a timer window ends the process. Static accessors
 * expose private fields, such as the keyword label, selected category and adapter, to helper
 * classes built with this activity.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alrinor.library.util.FileStore;
import unnamed.CategoryAdapter;
import unnamed.CategoryClickListener;
import unnamed.CategoryItem;
import com.alrinor.library.util.DensityUtils;
import unnamed.ExitTimerTask;
import unnamed.LocationHelper;
import unnamed.MessageDialog;
import unnamed.StartupRunnable;
import unnamed.UpdateChecker;

public class Main extends BasePage implements View.OnClickListener,
		TextView.OnEditorActionListener {

	private RelativeLayout zzkLayout;
	private RelativeLayout jibingLayout;
	private RelativeLayout cloudSearchLayout;
	private RelativeLayout rankLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout moreLayout;

	private LinearLayout locationLayout;
	private TextView addressText;

	private RelativeLayout searchCategoryLayout;
	private LinearLayout searchLayout;
	private RelativeLayout searchButton;

	private EditText searchEditText;
	private TextView keywordText;

	private ListView categoryListView;
	private CategoryAdapter categoryAdapter;

	/**
	 * Index into categoryAdapter.items that performSearch uses to pick the target page; 0 selects
	 * the first category until setSelectedCategory changes it.
	 */
	private int selectedCategory = 0;
	AdapterView.OnItemClickListener categoryItemClickListener = new CategoryClickListener(
			this);

	/**
	 * Back-key presses counted since the last reset: 0 means no exit is pending, and reaching 2
	 * terminates the process.
	 */
	private int backPressCount = 0;
	/**
	 * One timer is shared by all presses; exitTask holds the most recently scheduled task.
	 */
	private final Timer exitTimer = new Timer();
	private TimerTask exitTask;

	/**
	 * Static accessors take the activity explicitly so outside helper classes can read or change
	 * its private state.
	 */
	public static TextView getKeywordText(Main main) {
		return main.keywordText;
	}

	public static void setSelectedCategory(Main main, int index) {
		main.selectedCategory = index;
	}

	public static CategoryAdapter getCategoryAdapter(Main main) {
		return main.categoryAdapter;
	}
	
	/**
	 * Reads cached update info through FileStore and takes the first entry of its "datas" array.
	 * It copies that entry's version and url into the checker and starts the update only when
	 * isNewerVersion accepts the version. A missing cache, malformed JSON, an empty array or any
	 * other exception ends here with no update and no message.
	 */
	public static void checkUpdate(Main context)
	{
		UpdateChecker checker = new UpdateChecker(context);
		try{
			FileStore cache = new FileStore(checker.context);
			String updateInfo = cache.readFile("updateinfo");

			JSONObject obj = new JSONObject(updateInfo);
			JSONArray arr = obj.getJSONArray("datas");
			JSONObject data = arr.getJSONObject(0);
			checker.version = data.getInt("version");
			checker.url = data.getString("url");
			
			if(checker.isNewerVersion(checker.version))
			{
				checker.startUpdate();
			}
		}
		catch(Exception ex) {
			
		}
	}
	
	public static int getBackPressCount(Main context){
		 return context.backPressCount;
	 }
	public static  void resetBackPressCount(Main context){
		context.backPressCount=0;
	}

	/**
	 * Only back-key ACTION_DOWN events are intercepted, and for them this returns false without
	 * calling super; back-up events and all other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// The first press shows the dialog and schedules ExitTimerTask 2000 ms ahead;
				// later presses schedule nothing new.
				if (getBackPressCount(Main.this) == 0) {
					MessageDialog dialog = new MessageDialog(Main.this);
					exitTask = new ExitTimerTask(Main.this);
					exitTimer.schedule(exitTask, 2000);
				}
				backPressCount++;
				// Trace: the first press takes the count from 0 to 1 and shows the dialog; a
				// second press before the count is reset takes it to 2 and exits.
				if (getBackPressCount(Main.this) == 2) {
					System.exit(0);
				}
				break;
			}
			// other back key actions fall through to the default handling
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Whitespace-only or empty input returns without starting anything. Item type 1 or 2 opens
	 * CommonPage and type 3 opens CloudSearch, each with that same categoryId, and the trimmed
	 * text is passed under "keykord" with "search" set to true.
	 */
	private void performSearch() {

		if (searchEditText.getText().toString().trim().equals(""))
			return;

		Intent intent = null;
		CategoryItem item = (CategoryItem) categoryAdapter.items.get(selectedCategory);
		switch (item.type) {
		case 1:
			intent = new Intent(this, CommonPage.class);
			intent.putExtra("categoryId", 1);
			break;
		case 2:
			intent = new Intent(this, CommonPage.class);
			intent.putExtra("categoryId", 2);
			break;
		case 3:
			intent = new Intent(this, CloudSearch.class);
			intent.putExtra("categoryId", 3);
			break;
		default:
			break;
		}
		intent.putExtra("search", true);

		intent.putExtra("keykord", searchEditText.getText().toString().trim());
		this.startActivity(intent);
	}

	/**
	 * Tiles pass the same categoryId values the search uses (jbk 1, zzk 2, cloud search 3), so a
	 * tile and a search in one category open the same page type; the ranking tile passes 4.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzk_lly:
			Intent zzkIntent = new Intent(getApplicationContext(),
					CommonPage.class);
			zzkIntent.putExtra("categoryId", 2);
			startActivity(zzkIntent);
			break;
		case R.id.jbk_lly:
			Intent jbkIntent = new Intent(getApplicationContext(),
					CommonPage.class);
			jbkIntent.putExtra("categoryId", 1);
			startActivity(jbkIntent);
			break;
		case R.id.jjxy_lly:
			Intent jjxyIntent = new Intent(this, CloudSearch.class);
			jjxyIntent.putExtra("categoryId", 3);
			startActivity(jjxyIntent);
			break;
		case R.id.yyph_lly:
			Intent yyphIntent = new Intent(getApplicationContext(),
					PaiHang.class);
			yyphIntent.putExtra("categoryId", 4);
			startActivity(yyphIntent);
			break;
		case R.id.wdsc_lly:
			Intent wdscIntent = new Intent(getApplicationContext(),
					MyCollect.class);
			startActivity(wdscIntent);
			break;
		case R.id.more_lly:
			Intent moreIntent = new Intent(getApplicationContext(), More.class);
			startActivity(moreIntent);
			break;
		case R.id.dingwei_lly:
			Intent locationIntent = new Intent(getApplicationContext(),
					SetCity.class);
			startActivity(locationIntent);

			break;
		case R.id.searchbox_search_btn:
			performSearch();
			break;
		case R.id.search_cate_lly:

			// Drops the category popup below the whole search bar rather than below the tapped
			// view.
			popupWindow.showAsDropDown(searchLayout);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		zzkLayout = (RelativeLayout) findViewById(R.id.zzk_lly);
		jibingLayout = (RelativeLayout) findViewById(R.id.jbk_lly);
		cloudSearchLayout = (RelativeLayout) findViewById(R.id.jjxy_lly);
		rankLayout = (RelativeLayout) findViewById(R.id.yyph_lly);
		collectLayout = (RelativeLayout) findViewById(R.id.wdsc_lly);
		moreLayout = (RelativeLayout) findViewById(R.id.more_lly);
		locationLayout = (LinearLayout) findViewById(R.id.dingwei_lly);
		addressText = (TextView) findViewById(R.id.address_text);

		searchCategoryLayout = (RelativeLayout) findViewById(R.id.search_cate_lly);
		searchLayout = (LinearLayout) findViewById(R.id.search_lly);
		searchButton = (RelativeLayout) findViewById(R.id.searchbox_search_btn);
		searchEditText = (EditText) findViewById(R.id.searchbox_editText1);
		keywordText = (TextView) findViewById(R.id.keyword_tv);

		// The popup content is inflated on its own, and its sizes are converted from dp so it
		// keeps the same physical size on any screen density.
		View category = LayoutInflater.from(this).inflate(
				R.layout.search_category, null);
		// 弹出内容区域
		showPopupWindow(category, DensityUtils.dpToPx(Main.this, 50),
				DensityUtils.dpToPx(this, 100));

		// The list is looked up in the inflated popup view, because it is not part of
		// activity_main.
		categoryListView = (ListView) category
				.findViewById(R.id.search_listView1);
		categoryAdapter = new CategoryAdapter(this);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(categoryItemClickListener);

		zzkLayout.setOnClickListener(this);
		jibingLayout.setOnClickListener(this);
		cloudSearchLayout.setOnClickListener(this);
		rankLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchCategoryLayout.setOnClickListener(this);

		searchEditText.setOnEditorActionListener(this);

		// Picks the first network reported as CONNECTED; the location client is configured and
		// started only when one is found.
		TextView addressText = this.addressText;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = null;
		if (connectivityManager != null) {
			NetworkInfo netInfo[] = connectivityManager.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						activeNetInfo = netInfo[i];
						break;
					}
				}
			}

		}

		if (activeNetInfo != null) {
			// Reuses the location client held by XApplication when this page has none yet, and
			// gives the application this page's address view.
			if (locationClient == null) {
				locationClient = ((XApplication) getApplication()).locationClient;
			}

			((XApplication) getApplication()).addressText = addressText;
			// Requests GPS, full address info and bd09ll coordinates, with a scan every 3000 ms
			// and caching disabled.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setAddrType("all");
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(3000);
			option.disableCache(true);
			option.setPoiNumber(0);
			option.setPoiDistance(1000);
			option.setPoiExtraInfo(true);
			locationClient.setLocOption(option);

			if (!locationClient.isStarted()) {
				locationClient.start();
				locationClient.requestLocation();
			} else {
				locationClient.stop();
			}

		}
		// StartupRunnable runs 2000 ms after creation on the main thread.
		new Handler().postDelayed(new StartupRunnable(this), 2000);
	}

	/**
	 * The search key, done key and enter (IME_NULL) all run the same search. Returning false lets
	 * the editor's own handling continue.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 点击搜索

			performSearch();

		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			// 点击完成

			performSearch();

		} else if (actionId == EditorInfo.IME_NULL) {
			// 回车键
			performSearch();

		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilds the address label from the first location field on every resume, and calls
		// setText only when the text has changed.
		if (addressText != null) {
			String address = LocationHelper.getLocation(this)[0] + "]";
			if (!address.equals(addressText.getText())) {

				addressText.setText(address);
			}
		}
	}
}
