/*
 * Shows disease groups as a grid under a header that features the first group, with the groups
 * loaded from a file cache or the network. loadData replays a fresh cache file under tag 105, or
 * requests page 1 of 7 drugclass entries under tag 104. A failed replay makes onResult clear
 * useCache and retry over the network. loadDiseases turns each group and its child entries into
 * DiseaseGroup and ValueItem objects. setupGrid then builds the adapter and the header, and
 * network data is written back to the cache. Tapping a grid cell or the header opens
 * DrugListActivity for that group.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.ValueItem;
import com.telrono.healthyhelper.module.drugguide.DrugListActivity;
import com.telrono.healthyhelper.module.drugguide.adapter.DiseaseAdapter;
import com.telrono.healthyhelper.module.drugguide.model.DiseaseGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseasesFragment extends LazyLoadFragment
	implements
		OnClickListener,
		android.widget.AdapterView.OnItemClickListener,
		OnReloadListener
{
	//疾病分组列表
	private ArrayList diseases;
	private RKLoadLayout loadLayout;
	private ViewGroup headerView; 	//头部视图
	private ImageView headerImage;
	private TextView headerTitle, headerSubtitle;

	private GridView gridView; 		//疾病分组列表
	private String cacheFileName;
	/**
	 * True while the next load may use the cache file. Network loads clear it, and a successful
	 * network parse sets it again after storing the data.
	 */
	private boolean useCache;
	private FileStore cache;		//数据缓存管理器
	
	{
		// The first load tries the cache file before going to the network.
		cacheFileName = "diseaseslist.dat";
		useCache = true;
	}
	
	public static DiseasesFragment newInstance()
	{
		return new DiseasesFragment();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		initFields();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(0x7f030071, container, false);
		initViews(root);
		loadLayout.showState(LoadState.LOADING, null, hidden);
		return root;
	}

	private void initFields()
	{
		cache = new FileStore(getActivity());
		diseases = new ArrayList();
	}
	
	private void initViews(View root)
	{
		loadLayout = (RKLoadLayout) root.findViewById(0x7f09002a);
		loadLayout.setListener(this);
		
		gridView = (GridView) root.findViewById(0x7f090075);
		gridView.setOnItemClickListener(this);
		
		headerView = (ViewGroup) root.findViewById(0x7f090152);
		headerView.setOnClickListener(this);
		
		headerImage = (ImageView) headerView.findViewById(0x7f09009d);
		headerTitle = (TextView) headerView.findViewById(0x7f0900a4);
		headerSubtitle = (TextView) headerView.findViewById(0x7f0900cc);
	}
	
	private void setupGrid()
	{
		// A new adapter is built on every successful parse. This method is only called once
		// diseases holds at least one group, so get(0) always finds an element.
		DiseaseAdapter adapter = new DiseaseAdapter(diseases, getActivity());
		gridView.setAdapter(adapter);
		bindHeader(((DiseaseGroup)diseases.get(0)).imageUrl, headerImage, headerTitle, ((DiseaseGroup)diseases.get(0)).name, headerSubtitle, "家庭常备药箱，保证您的健康！");
	}
	
	private void bindHeader(String imgUrl, ImageView image, TextView title, String strTitle, TextView subtitle, String strSubtitle)
	{
		// Hands the URL to the shared ImageLoader with a placeholder resource, then styles the
		// title with a padding of 12 and a text size of 20, and makes the subtitle visible.
		ImageLoader.getInstance().displayImage(imgUrl, image, 0x7f020021);
		image.setBackgroundResource(0x7f0200aa);
		title.setText(strTitle);
		title.setPadding(12, 0, 0, 0);
		title.setTextSize(20F);
		subtitle.setText(strSubtitle);
		subtitle.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onReload()
	{
		lazyLoad();
		// Cleared after lazyLoad. loadDiseases sets it true again after the next successful parse.
		hidden = false;
	}
	
	@Override
	public void onResult(Result result)
	{
		try
		{
			if (result.getState() == LoadState.SUCCESS)
				loadDiseases(URLDecoder.decode(result.getMessage(), "UTF-8"));
			else
				if (result.getState() == LoadState.LOAD_FAIL
						&& result.getTag() == 105)
				{
					// A failed cache replay falls back to the network instead of showing an error.
					useCache = false;
					loadData();
				}
				else
					loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, hidden);
		}
		loaded = false;
	}

	//请求疾病分组数据
	@Override
	protected void loadData()
	{
		try
		{
			loaded = true;
			loadLayout.showState(LoadState.LOADING, null, hidden);
			// Example: within the expiry threshold of 30, the stored reply from the last network
			// load is replayed. Once it expires, or after a failed replay, the network branch
			// runs.
			if (useCache && cache.fileExists(cacheFileName)
					&& !cache.isExpired(cacheFileName, 30F))
				request(cache.getContent(cacheFileName), 105);
			else
			{
				useCache = false;
				HashMap params = new HashMap();
				params.put("pageindex", "1");
				params.put("pagesize", "7");
				params.put("type", "drugclass");
				params.put("m", "AppDrug");
				request(params, 104);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view)
	{
		// The header stands for the first group, the same one that bindHeader shows.
		openDrugList((DiseaseGroup) diseases.get(0));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Adapter adapter = parent.getAdapter();
		openDrugList((DiseaseGroup)adapter.getItem(position));
	}
	
	private void openDrugList(DiseaseGroup disease)
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), DrugListActivity.class);
		// Shared by the header and the grid, so both open the list the same way: list type 4 with
		// the group as the diseaseGroup extra.
		intent.putExtra("druglisttype", 4);
		intent.putExtra("diseaseGroup", disease);
		startActivity(intent);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void loadDiseases(String data)
	{
		try
		{
			// Cleared before parsing, so a JSONException partway through leaves only the groups
			// read before it.
			diseases.clear();
			JSONObject json = new JSONObject(data);
			JSONArray datas = json.getJSONArray("datas");
			// With no groups, the grid and header are not rebuilt and the no-data state is shown.
			if (datas.length() > 0)
			{
				for (int i = 0; i < datas.length(); i++)
				{
					json = datas.getJSONObject(i);
					DiseaseGroup group = new DiseaseGroup();
					group.id = json.getInt("id");
					group.name = json.getString("name");
					group.parentId = json.getInt("parentid");
					group.imageUrl = json.getString("img");
					// Child entries are read from the chirden key. For each one, id becomes code,
					// name becomes label and parentid becomes sort.
					JSONArray children = json.getJSONArray("chirden");
					for (int c = 0; c < children.length(); c++)
					{
						JSONObject child = children.getJSONObject(c);
						ValueItem disease = new ValueItem();;
						disease.code = child.getInt("id");
						disease.label = child.getString("name");
						disease.sort = child.getInt("parentid");
						group.children.add(disease);
					}
					diseases.add(group);
				}
				setupGrid();
				loadLayout.showState(LoadState.SUCCESS, null, hidden);
				hidden = true;
				// Only network data is stored. A cache replay leaves the file as it is.
				if (!useCache)
				{
					useCache = true;
					cache.writeFile(cacheFileName, data);
				}
			}
			else
				loadLayout.showState(LoadState.NODATA, "暂无数据", false);
		} catch (JSONException e)
		{
			// Unlike the other error paths, a parse failure passes false rather than hidden to
			// showState.
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
		}
	}

}
