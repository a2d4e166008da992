/*
 * Lets the user pick a current city from a lettered list. onCreate shows the saved location text,
 * builds the letter icon table and posts a LocationLoadTask 100 ms later. loadCityList parses the
 * cached "citylist" file when it has content, and otherwise starts a CityListFetcher thread.
 * parseCityJson turns the "datas" array into CityItem rows, puts a letter header before each new
 * initial, and hands the rows to a fresh CityAdapter. saveCity writes the chosen name to the
 * "mylocation" preferences, shows a message and closes the page. The public static accessors let
 * code outside the class reach private fields.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGridView;
import com.telrono.jiuzhenzhinan.controls.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressClickListener;
import com.alrinor.library.util.FileStore;
import unnamed.CityAdapter;
import unnamed.CityGridListener;
import unnamed.CityItem;
import unnamed.CityItemClickListener;
import unnamed.CityListFetcher;
import unnamed.LoadingDialog;
import unnamed.LocationLoadTask;
import unnamed.MessageDialog;
import unnamed.SetCityHandler;

public class SetCity extends BasePage {

	public Handler messageHandler = new SetCityHandler(this);
	AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(
			this);
	private LoadingDialog loadingDialog;
	private XListView listView;
	private TextView addressView;

	public static TextView getAddressView(SetCity city) {
		return city.addressView;
	}

	private FileStore localCache;
	/**
	 * Holds header rows (id -1, empty name) mixed with city rows, in response order; parseCityJson
	 * clears it before refilling.
	 */
	private List cityItems = new ArrayList();
	/**
	 * Initial of the most recent header row. It persists across calls to parseCityJson because
	 * nothing in that method resets it.
	 */
	private String lastLetter = "";
	private CityAdapter cityAdapter;

	public static CityAdapter getCityAdapter(SetCity city) {
		return city.cityAdapter;
	}

	private LayoutInflater inflater;

	public static LayoutInflater getInflater(SetCity city) {
		return city.inflater;
	}

	private XGridView cityGridView;
	private int[] pageIcons;

	public static int[] getPageIcons(SetCity city) {
		return city.pageIcons;
	}

	public static void applyCityJson(SetCity city, String jsonString) {
		city.parseCityJson(jsonString);
	}

	@SuppressLint("DefaultLocale")
	private void parseCityJson(String jsonString) {
		// Closes the dialog that loadCityList showed before parsing starts, so it closes even when
		// the JSON turns out to be malformed.
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
		try {
			cityItems.clear();
			JSONArray cityArray = new JSONObject(jsonString)
					.getJSONArray("datas");
			int itemCount = cityArray.length();

			for (int i = 0; i < itemCount; i++) {
				JSONObject cityObject = cityArray.getJSONObject(i);
				CityItem cityItem = new CityItem(this);
				cityItem.name = cityObject.getString("name");
				cityItem.id = cityObject.getInt("id");
				// Trimming and upper-casing put " b" and "B" under one header; entries with first
				// "a", "a", "b" give the rows [A header, city, city, B header, city].
				String letter = cityObject.getString("first").trim()
						.toUpperCase();
				// a header row precedes the first city of each letter
				if (!lastLetter.equals(letter)) {
					CityItem divider = new CityItem(this);
					divider.name = "";
					divider.id = -1;
					divider.letter = letter;
					cityItems.add(divider);
					lastLetter = letter;
				}
				cityItem.letter = letter;
				cityItems.add(cityItem);
			}

			// A new adapter is built on every successful parse and attached to the list before
			// setItems fills it.
			cityAdapter = new CityAdapter(this);

			listView.setAdapter(cityAdapter);

			cityAdapter.setItems(cityItems);
		} catch (JSONException e) {
			// A parse error leaves cityItems cleared or only partly refilled, and the list keeps
			// its previous adapter.
			return;
		}
	}

	public static void saveCity(SetCity city, String cityName) {
		// commit writes synchronously, under the key "city"; onCreate fills addressView from the
		// separate "gps" key.
		city.getSharedPreferences("mylocation", MODE_PRIVATE).edit()
				.putString("city", cityName).commit();
		new MessageDialog(city, "已设置当前城市为: " + cityName);
		city.finish();
	}

	public static FileStore getLocalCache(SetCity city) {
		return city.localCache;
	}

	/**
	 * Replaces the FileStore made in onCreate and shows the loading dialog first. On a cache hit,
	 * parsing runs on the calling thread and the method returns. An empty cache, or any exception
	 * while reading it, falls through to the network fetch.
	 */
	public static void loadCityList(SetCity city) {
		city.localCache = new FileStore(city);
		city.loadingDialog.show();
		String jsonString = "";
		try {
			jsonString = city.localCache.readFile("citylist");
			if (!jsonString.trim().equals("")) {
				city.parseCityJson(jsonString);
				return;
			}
		} catch (Exception e) {
			// no usable cached list: fetch it below
		}

		// Reached only when the cache gave nothing usable; the fetch runs off the calling thread.
		new Thread(new CityListFetcher(city)).start();
	}

	/**
	 * The grid is built once, on the first call, with whatever cityAdapter exists then. An adapter
	 * created by a later parse does not reach this grid.
	 */
	public final void showCityGrid() {
		if (cityGridView == null)
			cityGridView = new XGridView(this, listView, cityAdapter,
					new CityGridListener(this));

		showABCDialog(cityGridView);
	}

	public static LoadingDialog getLoadingDialog(SetCity city) {
		return city.loadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.setting_main);
		addressView = (TextView) findViewById(R.id.addressText);
		// Falls back to the literal default when no "gps" value has been saved.
		addressView.setText(getSharedPreferences("mylocation", MODE_PRIVATE)
				.getString("gps", "北京"));
		localCache = new FileStore(this);
		// 27 entries: a through z in order, then rrr.
		pageIcons = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
				R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g,
				R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k,
				R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o,
				R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s,
				R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w,
				R.drawable.x, R.drawable.y, R.drawable.z, R.drawable.rrr };

		loadingDialog = new LoadingDialog(this, "加载数据中...");

		listView = (XListView) findViewById(R.id.common_listview_xListView1);
		listView.setOnItemClickListener(itemClickListener);

		TextView title = (TextView) findViewById(R.id.sub_title);
		title.setText("定位");

		addressView.setOnClickListener(new AddressClickListener(this));
		// Deferring by 100 ms makes the location lookup run after onCreate has returned.
		new Handler().postDelayed(new LocationLoadTask(this), 100);
	}

}
