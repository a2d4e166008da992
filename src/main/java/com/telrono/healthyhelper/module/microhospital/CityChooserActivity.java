/*
 * Lets the user pick a city and returns it as the "choosedCity" result extra. The list comes from
 * a file cache, or from a server request when the cache is blank, and parseCityList turns it into
 * rows: fixed entries on top, then letter headers and cities. A side bar jumps to headers, the
 * search box filters the adapter, and a location lookup fills the located-city row. Rows reuse
 * HospitalSummary, with address as the name, score as the id and phone as the initial.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.location.LocationCallback;
import com.telrono.healthyhelper.location.LocationHelper;
import com.telrono.healthyhelper.module.microhospital.adapter.SearchableListAdapter;
import com.telrono.healthyhelper.module.microhospital.model.HospitalSummary;
import com.telrono.healthyhelper.widgets.RKSideBar;
import com.telrono.healthyhelper.widgets.OnTextSelectedListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityChooserActivity extends SwipeStatsActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, OnRetryListener, LocationCallback, OnTextSelectedListener {
	private SearchableListAdapter adapter;
	private ListView listView;
	private RKSideBar sideBar;
	private FileStore cache;
	/**
	 * Row list shared by parseCityList, onTextSelected and onLocated; rows whose score is -1 are
	 * headers that cannot be chosen.
	 */
	private ArrayList cities;
	/**
	 * Kept so that a location arriving before the list is built still shows once parseCityList
	 * runs.
	 */
	private String locatedCity;

	private EditText searchEdit;
	private RKLoadLayout loadLayout;

	private HospitalSummary createCityItem(String name, int id, String initial) {
		HospitalSummary city = new HospitalSummary();
		city.address = name;
		city.score = id;
		city.phone = initial;
		return city;
	}

	private void initAdapter() {
		cities = new ArrayList();
		adapter = new SearchableListAdapter(this);
		cache = FileStore.getInstance();
	}

	/**
	 * Rebuilds the whole list each time, starting with seven fixed rows; index 1 always holds the
	 * located city, which onLocated overwrites in place.
	 */
	private void parseCityList(String cityList) {
		cities.clear();
		cities.add(createCityItem("定位到的城市", -1, "dw"));
		String city = locatedCity == null ? "定位中" : locatedCity;
		cities.add(createCityItem(city, -11, "dw"));
		cities.add(createCityItem("经常选择的城市", -1, "dw"));
		cities.add(createCityItem("厦门市", -21, "dw"));
		cities.add(createCityItem("北京市", -22, "dw"));
		cities.add(createCityItem("上海市", -23, "dw"));
		cities.add(createCityItem("广州市", -24, "dw"));


		try {
			// The cached or received text is URL-encoded JSON and is decoded here before parsing.
			String listString = URLDecoder.decode(cityList, "UTF-8");
			JSONObject body = new JSONObject(listString);
			JSONArray json = body.getJSONArray("datas");
			String previousInitial = "";
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				HospitalSummary cityItem = new HospitalSummary();
				cityItem.address = item.getString("name");
				cityItem.score = item.getInt("id");
				String currentInitial = item.getString("first").trim();
				// A header row goes in whenever the initial changes, ignoring case: initials A, A,
				// B give header A, city, city, header B, city, so the server list must already be
				// grouped by initial to get one header per letter.
				if (!previousInitial.equalsIgnoreCase(currentInitial)) {
					cities.add(createCityItem(currentInitial, -1, currentInitial));
					previousInitial = currentInitial;
				}
				cityItem.phone = currentInitial;
				cities.add(cityItem);
			}
			loadLayout.showState(LoadState.SUCCESS);
			adapter.setItems(cities);
		} catch (Exception e) {
			e.printStackTrace();
			// A cached list that fails to parse is blanked, so the next load requests it again
			// instead of failing from the cache.
			cache.writeFile("citylist", "");
			loadLayout.showState(LoadState.LOAD_FAIL);
		}
	}

	private void initViews() {
		Button titleButton = (Button) findViewById(R.id.title);
		titleButton.setText(R.string.label_city_chooser);
		titleButton.setOnClickListener(this);

		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		loadLayout.setListener(this);

		searchEdit = (EditText) findViewById(R.id.searchedit);
		searchEdit.addTextChangedListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		sideBar = (RKSideBar) findViewById(R.id.sidebar);
		sideBar.setListener(this);

		LocationHelper locationHelper = new LocationHelper();
		locationHelper.setLocationCallback(this);
		locationHelper.requestLocation();
	}

	private void finishWithCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("choosedCity", city);
		setResult(RESULT_OK, intent);
		ToastHelper.show("已设置当前城市为: " + city);
		finish();
	}

	private void loadCityList() {
		loadLayout.showState(LoadState.LOADING, null, false);
		try {
			// A cache read that throws or returns blank text falls through to the network request
			// below.
			String cityList = cache.readFile("citylist");
			if (!cityList.trim().equals("")) {
				parseCityList(cityList);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "AppRegionCity");
		request(params);
	}

	@Override
	public void onRetry() {
		loadCityList();
	}

	@Override
	public void onResult(Result result) {
		// The raw message is cached before parsing; if parsing then fails, parseCityList blanks
		// the cache again.
		loadLayout.showState(result.getState(), null, false);
		if (result.getState() == LoadState.SUCCESS) {
			cache.writeFile("citylist", result.getMessage());
			parseCityList(result.getMessage());
		}
	}

	@Override
	public void onTextSelected(String key) {
		// Selects the first header whose initial matches the key, ignoring case; when none
		// matches, the list scrolls back to the top.
		int count = cities.size();
		for (int i = 0; i < count; i++) {
			int id = ((HospitalSummary) cities.get(i)).score;
			String initial = ((HospitalSummary) cities.get(i)).phone;
			if (id == -1 && initial.equalsIgnoreCase(key)) {
				listView.setSelection(i);
				return;
			}
		}
		listView.setSelection(0);
	}

	@Override
	public void onLocated(String province, String city, String district, String street, double latitude, double longitude) {
		// If the list is not built yet, only locatedCity is stored, and parseCityList uses it
		// later.
		locatedCity = city;
		if (cities.size() > 0) {
			((HospitalSummary) cities.get(1)).address = locatedCity;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The full current text of the search box goes to the adapter's filter on every change.
		adapter.getFilter().filter(searchEdit.getText().toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewsearch);

		initAdapter();
		initViews();
		loadCityList();
	}

	@Override
	protected void onDestroy() {
		sideBar.release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HospitalSummary city = (HospitalSummary) adapter.getItem(position);
		// Only header rows (score -1) are ignored; every other row, including the located and
		// frequent cities with negative ids, closes the screen with its name.
		if (city.score != -1) {
			finishWithCity(city.address);
		}
	}
}
