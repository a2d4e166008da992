/*
 * Shows the detail text of one disease passed in as a ValueItem. The disease is stored in the
 * fragment arguments and written back on save, so onCreate can restore it from either place. The
 * first onCreateView inflates a view that is kept for later calls and starts lazyLoad. loadData,
 * which also runs on pull-to-refresh, requests the record by the disease code under tag 102.
 * onResult decodes a successful reply into parseDetail, which passes seven text sections to the
 * adapter.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.adapter.DiseaseDetailAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDetailFragment extends LazyLoadFragment
	implements
		OnReloadListener,
		RKXListViewListener
{

	private ValueItem disease;
	private RKLoadLayout loadLayout;
	private RKXListView listView;
	private DiseaseDetailAdapter adapter;
	private View rootView;
	
	public static DiseaseDetailFragment newInstance(ValueItem disease)
	{
		DiseaseDetailFragment fragment = new DiseaseDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("disease", disease);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Arguments take precedence over the saved-state bundle. If neither holds the entry,
		// disease stays null.
		if (getArguments() != null)
			bundle = getArguments();
		if (bundle != null)
			disease = (ValueItem)bundle.getSerializable("disease");
		initAdapter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(0x7f03006d, container, false);
			initViews(rootView);
			loadLayout.showState(LoadState.LOADING, null, hidden);
			lazyLoad();
		} else
		{
			// On later calls the kept view is first detached from its old parent, because Android
			// refuses to add a view that already has a parent.
			ViewGroup p = (ViewGroup)rootView.getParent();
			if (p != null)
				p.removeView(rootView);
		}
		return rootView;
	}
	
	private void initViews(View v)
	{
		loadLayout = (RKLoadLayout) v.findViewById(0x7f09002a);
		loadLayout.setListener(this);
		listView = (RKXListView) v.findViewById(0x7f09002b);
		listView.setPullLoadEnable(false);
		// Pull-to-refresh is on and routed to onRefresh. Pull-to-load stays off, which is why
		// onLoadMore does nothing.
		listView.setPullRefreshEnable(true);		
		listView.setRKXListViewListener(this);
		listView.setAdapter(adapter);
	}
	
	private void initAdapter()
	{
		adapter = new DiseaseDetailAdapter(getActivity());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("disease", disease);
	}
	
	@Override
	public void onReload()
	{
		lazyLoad();
	}
	
	@Override
	public void onResult(Result result)
	{
		try
		{
			if (result.getState() == LoadState.SUCCESS)
				parseDetail(URLDecoder.decode(result.getMessage(), "UTF-8"));
			else
				loadLayout.showState(result.getState(), hidden);
			listView.stopRefresh();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, hidden);
		}
		loaded = false;
	}

	@Override
	public void onLoadMore()
	{
	}

	@Override
	protected void loadData()
	{
		loadLayout.showState(LoadState.LOADING, null, hidden);
		HashMap params = new HashMap();
		params.put("id", String.valueOf(disease.getCode()));
		// Set before the request and cleared in onResult once the reply arrives.
		loaded = true;
		params.put("m", "AppDisease");
		request(params, 102);
	}

	@Override
	public void onRefresh()
	{
		loadData();
	}
	
	private void parseDetail(String data)
	{
		ArrayList items = new ArrayList();
		try
		{
			JSONObject json = new JSONObject(data);
			JSONArray array = json.getJSONArray("datas");
			// Only the first record is read. An empty datas array makes getJSONObject(0) throw,
			// which shows the failure state.
			JSONObject item = array.getJSONObject(0);
			// The seven sections are added in a fixed order: intro, symptom, pathogen, inspection,
			// distinguish, complication, prevention. A single missing key aborts the whole parse.
			items.add(item.getString("intro"));
			items.add(item.getString("symptom"));
			items.add(item.getString("pathogen"));
			items.add(item.getString("inspection"));
			items.add(item.getString("distinguish"));
			items.add(item.getString("complication"));
			items.add(item.getString("prevention"));
			adapter.setData(items);
			loadLayout.showState(LoadState.SUCCESS);
			hidden = true;
		} catch (JSONException e)
		{
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}

}
