/*
 * Shows every disease in an alphabetical list with letter headers, a side bar that jumps to a
 * letter, and a search box that filters into a second list. onCreateView builds the views and two
 * DiseaseAdapter instances, then triggers loading; loadData reads a cached JSON file if it is
 * present and not expired, otherwise requests it from the network, and onResult feeds the decoded
 * text to parseDiseases, which fills both adapters. A failed cache read falls back to a network
 * request, and only a successful network load is written back to the cache.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Loader;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.DiseaseDetailActivity;
import com.telrono.healthyhelper.widgets.OnTextSelectedListener;
import com.telrono.healthyhelper.widgets.RKSideBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseListFragment extends LazyLoadFragment implements
		TextWatcher, OnItemClickListener, OnReloadListener, OnTextSelectedListener {

	/** Properties **/
	private RKLoadLayout loadLayout;
	private EditText searchInput;
	/**
	 * emptyView, listView, resultList and slideIn are package-visible because
	 * DiseaseFilter.publishResults toggles them directly.
	 */
	TextView emptyView;
	ListView listView, resultList;
	Animation slideIn;
	private RKSideBar sideBar;
	/**
	 * listAdapter drives the full list and is never filtered; resultAdapter drives the search
	 * results and is the one filtered by the search box.
	 */
	private DiseaseAdapter listAdapter, resultAdapter;
	private ArrayList items;
	private FileStore cache; // 文件缓存
	private String cacheFileName = "symptomaticdrug.dat";
	/**
	 * Set to false whenever data must come from the network; parseDiseases uses that state to
	 * decide whether to write the response to the cache.
	 */
	private boolean useCache = true; // 是否使用缓存中的数据

	private ValueItem makeItem(String label, int code, String description) {
		ValueItem item = new ValueItem();
		item.setCode(code);
		item.setLabel(label);
		item.setDescription(description);
		return item;
	}

	public static DiseaseListFragment newInstance() {
		DiseaseListFragment fragment = new DiseaseListFragment();
		return fragment;
	}

	/**
	 * Rebuilds items from the JSON "datas" array, inserting a header row (code -1, label and
	 * description set to the letter) whenever the trimmed first letter changes, compared ignoring
	 * case. For letters A, a, B the rows become: header A, entry, entry, header B, entry. Each
	 * entry also stores its letter as description.
	 */
	private void parseDiseases(String html) {
		items.clear();
		try {
			JSONObject jo = new JSONObject(html);
			JSONArray array = jo.getJSONArray("datas");
			if (array.length() > 0) {
				String lastLetter = "";
				for (int i = 0; i < array.length(); i++) {
					JSONObject jobj = array.getJSONObject(i);
					ValueItem info = new ValueItem();
					info.setCode(jobj.getInt("id"));
					info.setLabel(jobj.getString("name"));
					String letter = jobj.getString("firstletter");
					letter = letter.trim();
					if (!lastLetter.equalsIgnoreCase(letter)) {
						items.add(makeItem(letter, -1, letter));
						lastLetter = letter;
					}
					info.setDescription(letter);
					items.add(info);
				}
				loadLayout.showState(LoadState.SUCCESS, null, hidden);
				// Both adapters copy the same ordered list, so an index into items is also a row
				// position in listAdapter, which onTextSelected relies on.
				listAdapter.setItems(items);
				resultAdapter.setItems(items);
				hidden = true;
				// Caching happens only after a network load parses successfully, so an unparseable
				// response is never stored; useCache is reset so later loads read the file.
				if (!useCache) {
					useCache = true;
					cache.writeFile(cacheFileName, html);
				}
			} else {
				loadLayout.showState(LoadState.NODATA, "", hidden);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, null, hidden);
		}
	}

	@Override
	public void onReload() {
		lazyLoad();
		hidden = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Init views
	 */
	protected void initViews(ViewGroup container) {
		loadLayout = (RKLoadLayout) container.findViewById(R.id.load_container);
		loadLayout.setListener(this);
		emptyView = (TextView) container.findViewById(R.id.search_empty);
		searchInput = (EditText) container
				.findViewById(R.id.search_input);
		searchInput.addTextChangedListener(this);
		searchInput.setHint("");
		listView = (ListView) container.findViewById(R.id.disease_list);
		listView.setOnItemClickListener(this);
		sideBar = (RKSideBar) container.findViewById(R.id.side_bar);
		sideBar.setListener(this);
		resultList = (ListView) container.findViewById(R.id.search_result);
		resultList.setOnItemClickListener(this);
		resultList.setVisibility(View.GONE);
		slideIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.list_fade_in);
	}

	/**
	 * Init adapters
	 */
	protected void initAdapters() {
		cache = new FileStore(getActivity());
		items = new ArrayList();
		listAdapter = new DiseaseAdapter(this, getActivity());
		resultAdapter = new DiseaseAdapter(this, getActivity());
		listView.setAdapter(listAdapter);
		resultList.setAdapter(resultAdapter);
	}

	/**
	 * Load data
	 */
	@Override
	protected void loadData() {
		try {
			loadLayout.showState(LoadState.LOADING, null, false);
			// The cache is used only when allowed, present and not expired per the 30.0F threshold
			// passed to isExpired; the request tag tells onResult where the data came from.
			if (useCache && cache.fileExists(cacheFileName)
					&& !cache.isExpired(cacheFileName, 30.0F)) {
				final Loader html = cache.getContent(cacheFileName);
				// 101 marks data taken from the cache
				request(html, 101);
			} else {
				// Forces the network path and marks the response for caching once parsed.
				useCache = false;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("m", "AppAllDisease");
				request(params, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handle load result
	 */
	@Override
	public void onResult(Result result) {
		try {
			if (result.getState() == LoadState.SUCCESS) {
				// The message arrives URL-encoded, so it is decoded as UTF-8 before parsing.
				final String html = URLDecoder.decode(
						result.getMessage(), "UTF-8");
				parseDiseases(html);
			} else if (result.getState() == LoadState.LOAD_FAIL
					&& result.getTag() == 101) {
				// cached data failed, load from the network instead
				useCache = false;
				// Calling loadData again with useCache false goes straight to the network request.
				loadData();
			} else {
				loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, hidden);
		}
		loaded = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.fragment_disease_list, container, false);
		initViews(layout);
		initAdapters();
		lazyLoad();
		return layout;
	}

	@Override
	public void onDestroy() {
		sideBar.release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ValueItem item = (ValueItem) ((Adapter) parent
				.getAdapter()).getItem(position);
		// Header rows (code -1) are not clickable; any other row opens the detail screen with the
		// item as the "disease" extra.
		if (item.getCode() != -1) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), DiseaseDetailActivity.class);
			intent.putExtra("disease", item);
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole field is read rather than the changed span, so each keystroke filters on the
		// full query.
		String content = searchInput.getText().toString();
		// Clearing the query restores the full list and hides both search views.
		if ("".equals(content)) {
			listView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			resultAdapter.notifyDataSetInvalidated();
		} else {
			resultAdapter.getFilter().filter(content);
		}
	}

	@Override
	public void onTextSelected(String str) {
		// Finds the first header row whose description equals the side-bar letter ignoring case
		// and scrolls the full list to it; an unknown letter scrolls to the top.
		for (int i = 0; i < items.size(); i++) {
			int code = ((ValueItem) items.get(i)).getCode();
			String description = ((ValueItem) items.get(i))
					.getDescription();
			if (code == -1 && description.equalsIgnoreCase(str)) {
				listView.setSelection(i);
				return;
			}
		}
		listView.setSelection(0);
	}

}
