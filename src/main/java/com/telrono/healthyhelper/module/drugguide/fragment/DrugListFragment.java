/*
 * Shows a paged list of drugs for one disease passed in as a "disease" argument. loadData requests
 * one page of 10 by disease code, onResult decodes the response and parseDrugs either replaces the
 * adapter's data (page 1) or appends it, enabling pull-to-load-more while pages remain.
 * currentPage and pageCount are shared by the reload, refresh and load-more callbacks, and a
 * failed load-more rolls currentPage back so the same page is retried.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.DrugDetailActivity;
import com.telrono.healthyhelper.module.drugguide.adapter.DrugAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugListFragment extends LazyLoadFragment implements
		OnItemClickListener, OnReloadListener, RKXListViewListener {

	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private DrugAdapter adapter;
	private ValueItem disease; // 疾病
	/**
	 * currentPage is 1-based and sent as pageindex; pageCount comes from the last response's
	 * totalcount.
	 */
	private int currentPage = 1;
	private int pageCount = 1;

	public static DrugListFragment newInstance(ValueItem disease) {
		DrugListFragment fragment = new DrugListFragment();
		Bundle args = new Bundle();
		args.putSerializable("disease", disease);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews(View view) {
		loadLayout = (RKLoadLayout) view.findViewById(R.id.load_container);
		loadLayout.setListener(this);
		listView = (RKXListView) view.findViewById(R.id.drug_list);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setRKXListViewListener(this);
		listView.setDividerHeight(10);
		listView.setAdapter(adapter);
	}

	/**
	 * Maps each JSON drug onto PersonalInfo fields: id to index, name to name, imgurl to type,
	 * price to phone and content to email; a price of zero or less becomes an empty string.
	 */
	private void parseDrugs(String html) {
		ArrayList<PersonalInfo> items = new ArrayList<PersonalInfo>();
		try {
			JSONObject json = new JSONObject(html);
			int totalCount = json.getInt("totalcount");
			// Rounds up to whole pages of 10: totalcount 25 gives 3 pages, 30 gives 3, 0 gives 0.
			pageCount = totalCount % 10 == 0 ? (totalCount / 10)
					: (totalCount / 10 + 1); // 总页数
			// Load-more stays enabled only while there is a page after the current one, so on page
			// 3 of 3 it is turned off.
			if (currentPage < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			JSONArray datas = json.getJSONArray("datas");
			if (datas.length() > 0) {
				for (int i = 0; i < datas.length(); i++) {
					JSONObject jobj = datas.getJSONObject(i);
					PersonalInfo pi = new PersonalInfo();
					pi.setIndex(jobj.getInt("id"));
					pi.setName(jobj.getString("name"));
					pi.setType(jobj.getString("imgurl"));
					double price = jobj.getDouble("price");
					if (price <= 0) {
						pi.setPhone("");
					} else {
						pi.setPhone(price + "");
					}
					pi.setEmail(jobj.getString("content"));
					items.add(pi);
				}
				loadLayout.showState(LoadState.SUCCESS);
				// Page 1 replaces the list, which covers both the first load and a reload; later
				// pages append.
				if (currentPage == 1) {
					hidden = true;
					adapter.setData(items);
				} else {
					adapter.appendData(items);
				}
				listView.stopLoad();
			} else {
				loadLayout.showState(LoadState.NODATA,
						getString(R.string.loading_none_data), false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, "", false);
		}
	}

	private void initAdapter() {
		adapter = new DrugAdapter(getActivity());
	}

	@Override
	protected void loadData() {
		loadLayout.showState(LoadState.LOADING, null, hidden);
		// Set before the request and cleared in onResult after each result.
		loaded = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageindex", String.valueOf(currentPage));
		params.put("pagesize", String.valueOf(10));
		params.put("id", String.valueOf(disease.getCode()));
		params.put("type", "listyaopin");
		params.put("m", "AppDrug");
		request(params, 103);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment arguments take precedence over saved state; both store the disease under the
		// same "disease" key.
		if (getArguments() != null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			disease = (ValueItem) savedInstanceState
					.getSerializable("disease");
		}
		// The adapter is created here, before onCreateView, so initViews can attach it to the
		// list.
		initAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.fragment_drug_list, container, false);
		initViews(layout);
		lazyLoad();
		loadLayout.showState(LoadState.LOADING, null, hidden);
		return layout;
	}

	@Override
	public void onReload() {
		// Reload and refresh both restart from page 1, so parseDrugs replaces rather than appends.
		currentPage = 1;
		loadData();
		hidden = false;
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadData();
		hidden = false;
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first; a request is sent only if it is still within pageCount.
		currentPage++;
		if (currentPage <= pageCount) {
			loadData();
		}
	}

	/**
	 * Handle load result
	 */
	@Override
	public void onResult(Result result) {
		try {
			if (result.getState() == LoadState.SUCCESS) {
				final String html = URLDecoder.decode(
						result.getMessage(), "UTF-8");
				parseDrugs(html);
			} else {
				loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again.
				if (currentPage > 1) currentPage--;
			}
			listView.stopLoad();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, hidden);
		}
		loaded = false;
	}

	/**
	 * Click to show detail
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are treated as offset by one from adapter indices, so position 1 opens
		// adapter item 0 and position 0 does nothing.
		if (position >= 1 && position <= listView.getAdapter().getCount()) {
			PersonalInfo info = (PersonalInfo) adapter
					.getItem(position - 1);
			Intent intent = new Intent();
			intent.setClass(getActivity(), DrugDetailActivity.class);
			intent.putExtra("drug", info);
			startActivity(intent);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the disease lets onCreate restore it when no arguments are present.
		outState.putSerializable("disease", disease);
	}
}
