/*
 * Shows a list of drug brands, loaded either from a file cache or from the network, with every
 * reply handled in onResult. loadData picks the source: a cache file that exists and has not
 * expired is sent under tag 107; otherwise a network request of type listqiye goes out under tag
 * 106. onResult URL-decodes a successful reply and passes it to loadBrands, which fills the
 * adapter and, for network data, rewrites the cache. A failed cache replay clears useCache and
 * falls back to the network. Tapping a brand opens DrugListActivity for that brand.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.module.drugguide.DrugListActivity;
import com.telrono.healthyhelper.module.drugguide.adapter.BrandAdapter;
import com.telrono.healthyhelper.module.drugguide.model.Brand;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandsFragment extends LazyLoadFragment
	implements
		android.widget.AdapterView.OnItemClickListener,
		OnReloadListener
{

	private RKLoadLayout loadLayout; //加载状态布局
	private BrandAdapter adapter;	//适配器
	private FileStore cache;
	private ArrayList brands;	//品牌属性集合
	private RKXListView listView;	//品牌列表
	private String cacheFileName;
	/**
	 * True while the next load may be served from the cache file. It is cleared before any network
	 * request and set again once network data has been stored.
	 */
	private boolean useCache;
	
	{
		// Starts with the cache allowed, so the first load tries the file before the network.
		cacheFileName = "brandsfragment.dat";
		useCache = true;
	}
	
	public static BrandsFragment newInstance()
	{
		return new BrandsFragment();
	}
	
	private void initViews(View root)
	{
		loadLayout = (RKLoadLayout) root.findViewById(0x7f09002a);
		loadLayout.setListener(this);
		listView = (RKXListView) root.findViewById(0x7f09002b);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(10);
	}
	
	private void initFields()
	{
		cache = new FileStore(getActivity());
		brands = new ArrayList();
		adapter = new BrandAdapter(getActivity());
	}
	
	@Override
	public void onReload()
	{
		lazyLoad();
		// Cleared after lazyLoad. loadBrands sets it back to true after the next successful parse.
		hidden = false;
	}
	
	@Override
	protected void loadData()
	{
		try
		{
			// Marks a load as in progress. onResult clears it again whatever the outcome.
			loaded = true;
			loadLayout.showState(LoadState.LOADING, null, false);
			// Example: a file written by an earlier network load and still within the expiry
			// threshold of 30 is replayed under tag 107. A missing or expired file falls through
			// to the network branch.
			if (useCache && cache.fileExists(cacheFileName) && !cache.isExpired(cacheFileName, 30F))
				request(cache.getContent(cacheFileName), 107);
			else
			{
				// Cleared so that loadBrands knows this data came from the network and must be
				// written to the cache.
				useCache = false;
				HashMap params = new HashMap();
				params.put("type", "listqiye");
				params.put("m", "AppDrug");
				request(params, 106);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		initFields();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(0x7f03006d, container,
				false);
		initViews(root);
		loadLayout.showState(LoadState.LOADING, null, hidden);
		return root;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The clicked Brand is sent as the brand extra together with list type 5.
		Brand brand = (Brand)((Adapter)parent.getAdapter()).getItem(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), DrugListActivity.class);
		intent.putExtra("brand", brand);
		intent.putExtra("druglisttype", 5);
		startActivity(intent);
	}

	@Override
	public void onResult(Result result)
	{
		try
		{
			// The reply text is URL-decoded as UTF-8 before it is parsed as JSON.
			if (result.getState() == LoadState.SUCCESS)
				loadBrands(URLDecoder.decode(result.getMessage(), "UTF-8"));
			else
				if (result.getTag() == 107 && result.getState() == LoadState.LOAD_FAIL)
				{
					// A failed cache replay is not shown as an error. The cache is disabled and
					// the same load is retried over the network under tag 106.
					useCache = false;
					loadData();
				}
				else
					loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
			listView.stopRefresh();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, hidden);
		}
		loaded = false;
	}
	
	private void loadBrands(String data)
	{
		try
		{
			// Cleared before parsing. An empty datas array shows the no-data state and returns
			// before setData is called.
			brands.clear();
			JSONObject o = new JSONObject(data);
			JSONArray items = o.getJSONArray("datas");
			if (items.length() == 0)
			{
				loadLayout.showState(LoadState.NODATA, "暂无数据", hidden);
				return;
			}
			
			for (int i = 0; i < items.length(); i++)
			{
				o = items.getJSONObject(i);
				Brand brand = new Brand();
				// Each entry must carry id, name and imgurl. A missing key throws JSONException,
				// which shows the failure state.
				brand.id = o.getInt("id");
				brand.name = o.getString("name");
				brand.imageUrl = o.getString("imgurl");
				brands.add(brand);
			}
			
			adapter.setData(brands);
			loadLayout.showState(LoadState.SUCCESS, null, hidden);
			hidden = true;
			// Only network data is written. After a cache replay useCache is still true, so the
			// file is left as it is.
			if (!useCache)
			{
				useCache = true;
				cache.writeFile(cacheFileName, data);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
		}
	}

}
