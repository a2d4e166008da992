/*
 * Shows a searchable, letter-indexed list of cities and saves the tapped city through
 * `LocationHelper`. The city JSON comes from a file cache, or from the AppRegionCity.axd request
 * when the cache is blank or unreadable; a successful reply is cached before it is parsed. Parsing
 * builds one flat list of `CityEntry` rows in which id -1 marks a header. Fixed rows for the
 * located city and popular cities come first, and a letter header is inserted whenever the "first"
 * field changes. The side bar jumps to a header row, and the search box filters through the
 * adapter's `Filter`.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.RKSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.net.LoadState;
import unnamed.LocationHelper;
import unnamed.MessageDialog;

public class CityChooserActivity extends BaseNavActivity implements
		TextWatcher, AdapterView.OnItemClickListener,
		RKModelessLoadLayout.OnReloadListener, BaseActivity.ResultCallback,
		RKSideBar.OnLetterListener {
	private EditText searchInput;
	private ListView cityList;
	private RKSideBar sideBar;
	private ArrayList cities;
	private CityAdapter cityAdapter;
	private FileStore cityCache;
	private RKModelessLoadLayout loadLayout;

	@Override
	protected void onDestroy() {
		sideBar.removePopup();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `loadCities` uses `loadLayout`, `cities` and `cityAdapter`, so it must run after
		// `initViews` and `initData` have set them.
		callback = this;
		loadCities();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_city_chooser;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("切换城市");
	}

	@Override
	protected void initViews() {
		// Only the list and adapter are created here; `initData` finds the views and attaches the
		// adapter.
		cities = new ArrayList();
		cityAdapter = new CityAdapter(this);
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		searchInput = (EditText) findViewById(R.id.search_content);
		searchInput.addTextChangedListener(this);
		cityList = (ListView) findViewById(R.id.city_list);
		cityList.setOnItemClickListener(this);
		cityList.setAdapter(cityAdapter);
		sideBar = (RKSideBar) findViewById(R.id.sidebar);
		sideBar.setListener(this);
	}

	// Uses the cached city list if there is one, otherwise asks the server
	private void loadCities() {
		loadLayout.setState(LoadState.LOADING, null, false);
		cityCache = new FileStore(this);
		try {
			String json = cityCache.readFile("citylist");
			// A blank cache, or any exception such as an unreadable file, falls through to the
			// network request.
			if (!json.trim().equals("")) {
				parseCities(json);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		request("AppRegionCity.axd", new HashMap());
	}

	@Override
	public void onResult(ApiResponse r) {
		// Only a successful reply is cached. If it later fails to parse, `parseCities` blanks the
		// cache again.
		loadLayout.setState(r.getState(), null, false);
		if (r.getState() == LoadState.SUCCESS) {
			cityCache.writeFile("citylist", r.getData());
			parseCities(r.getData());
		}
	}

	// Entries with id -1 are group headers
	private void parseCities(String data) {
		cities.clear();
		cities.add(newEntry("定位到的城市", -1, "dw"));
		// The located city and the popular cities get negative ids other than -1. They can still
		// be tapped, but the search filter leaves them out.
		cities.add(newEntry(new LocationHelper(this).getCity(), -11, "dw"));
		cities.add(newEntry("热门城市", -1, "dw"));
		cities.add(newEntry("全国", -25, "dw"));
		cities.add(newEntry("厦门市", -21, "dw"));
		cities.add(newEntry("北京市", -22, "dw"));
		cities.add(newEntry("上海市", -23, "dw"));
		cities.add(newEntry("广州市", -24, "dw"));
		try {
			JSONObject json = new JSONObject(data);
			JSONArray ja = json.getJSONArray("datas");
			CityEntry city;
			String firstLetter = "";
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				city = new CityEntry();
				city.name = jo.getString("name");
				city.id = jo.getInt("id");
				String first = jo.getString("first").trim();
				// Example: first letters A, A, B produce headers A and B. The comparison ignores
				// case, and a letter that reappears after a different one gets another header.
				if (!firstLetter.equalsIgnoreCase(first)) {
					cities.add(newEntry(first, -1, first));
					firstLetter = first;
				}
				city.firstLetter = first;
				cities.add(city);
			}
			loadLayout.setState(LoadState.SUCCESS, null, false);
			cityAdapter.setItems(cities);
		} catch (JSONException e) {
			e.printStackTrace();
			// Blanking the cache makes the next load ask the server instead of re-reading bad
			// JSON.
			cityCache.writeFile("citylist", "");
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}

	private CityEntry newEntry(String name, int id, String firstLetter) {
		CityEntry e = new CityEntry();
		e.name = name;
		e.id = id;
		e.firstLetter = firstLetter;
		return e;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		CityEntry city = (CityEntry) cityAdapter.getItem(pos);
		// Header rows (id -1) do nothing when tapped.
		if (city.id != -1) {
			selectCity(city.name);
		}
	}

	private void selectCity(String name) {
		LocationHelper lh = new LocationHelper(this);
		lh.setCity(name);
		new MessageDialog(this, "已设置当前城市为: " + name);
		finish();
	}

	@Override
	public void onReload() {
		loadCities();
	}

	@Override
	public void onLetterChanged(String targetLetter) {
		// Picks the first header row whose letter matches, ignoring case; for example, "B" selects
		// the row holding header B. With no match, the list returns to the top.
		int count = cities.size();
		for (int i = 0; i < count; i++) {
			int id = ((CityEntry) cities.get(i)).id;
			String firstLetter = ((CityEntry) cities.get(i)).firstLetter;
			if (id == -1 && firstLetter.equalsIgnoreCase(targetLetter)) {
				cityList.setSelection(i);
				return;
			}
		}
		cityList.setSelection(0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on the whole current input text.
		cityAdapter.getFilter().filter(searchInput.getText().toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	class CityEntry {
		int id;
		String name;
		String firstLetter;
	}

	public class CityAdapter extends BaseAdapter implements Filterable {

		private CityFilter cityFilter;
		private ArrayList originalItems;
		private final Object lock = new Object();
		private List items = new ArrayList();
		private Context context;
		public CityAdapter(Context context) {
			this.context = context;
		}

		/**
		 * A null list is ignored. Clearing `originalItems` makes the next filter snapshot the new
		 * items instead of the old ones.
		 */
		public void setItems(List items) {
			if (items != null) {
				this.items.clear();
				this.items.addAll(items);
				synchronized (lock) {
					originalItems = null;
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = View.inflate(context, R.layout.layout_listview_item_citychooser, null);
				holder = new ViewHolder();
				holder.layout = (LinearLayout) view
						.findViewById(R.id.item_title_layout);
				holder.titleView = (TextView) view.findViewById(R.id.item_title);
				holder.groupView = (TextView) view.findViewById(R.id.group_title);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();
			CityEntry city = (CityEntry) items.get(position);
			// Views are recycled, so both the item layout and the group title are toggled on every
			// call.
			if (city.id == -1) {
				holder.layout.setVisibility(View.GONE);
				holder.groupView.setVisibility(View.VISIBLE);
				holder.groupView.setText(city.name);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
				holder.groupView.setVisibility(View.GONE);
				holder.titleView.setText(city.name);
			}
			return view;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView titleView, groupView;
		}

		@Override
		public Filter getFilter() {
			if (cityFilter == null) {
				cityFilter = new CityFilter();
			}
			return cityFilter;
		}

		class CityFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				// The first filter run snapshots the unfiltered items, and later runs filter that
				// snapshot, so narrowing and then widening a query never loses rows.
				if (originalItems == null) {
					synchronized (lock) {
						originalItems = new ArrayList(items);
					}
				}
				// An empty query restores a copy of the full list, headers included.
				if (prefix == null || prefix.length() == 0) {
					synchronized (lock) {
						ArrayList list = new ArrayList(originalItems);
						results.values = list;
						results.count = list.size();
					}
				} else {
					ArrayList values = originalItems;
					int count = values.size();
					ArrayList newValues = new ArrayList(count);
					for (int i = 0; i < count; i++) {
						CityEntry value = ((CityEntry) values.get(i));
						// Skips headers and all fixed rows, leaving only cities from the server.
						if (value.id < 0)
							continue;
						// Matches the query anywhere in the name, case-sensitively, not only at
						// the start.
						if (value.name.contains(prefix)) {
							newValues.add(value);
						}
					}
					results.values = newValues;
					results.count = newValues.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				items = (List) results.values;
				// An empty result invalidates the list instead of just notifying a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		}

	}

}
