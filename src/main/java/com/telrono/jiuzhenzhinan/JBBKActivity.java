/*
 * Shows a disease list grouped under letter headers, with a side letter bar for jumping and a
 * search box that filters into a second list. loadDiseaseList reads the cached "diseaselist" file
 * first and requests "AppAllDisease.axd" only when that gives nothing; onResult caches and parses
 * the reply. parseDiseaseList builds one flat list in which header rows are Disease objects with
 * id -1, and both adapters get copies of it. Click handling, letter jumps, row drawing and
 * filtering all tell headers from diseases by that id.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import unnamed.Analytics;
import unnamed.ApiResponse;
import com.alrinor.library.util.FileStore;
import unnamed.CityLoadListener;
import unnamed.CityLoader;
import unnamed.Disease;
import com.alrinor.library.net.LoadState;

public class JBBKActivity extends BaseNavActivity implements TextWatcher, AdapterView.OnItemClickListener,
		RKModelessLoadLayout.OnReloadListener, BaseActivity.ResultCallback, RKSideBar.OnLetterListener {

	/** 中间内容控件 开始**///
	
	private RKModelessLoadLayout loadLayout;
	private EditText searchEdit;
	private ListView diseaseList;
	/**
	 * Flat list of header rows (id -1) and disease rows in server order. onLetterChanged uses its
	 * indexes as diseaseList positions, which holds because diseaseAdapter copies it in the same
	 * order.
	 */
	private ArrayList items; 
	private DiseaseAdapter diseaseAdapter;
	private RKSideBar sideBar;
	private ListView searchList;
	/**
	 * Holds the full list at first; its filter narrows it to matching disease rows.
	 */
	private DiseaseAdapter searchAdapter;
	
	private Animation searchAnimation;
	/** 中间内容控件 结束**/
	
	/** 辅助对象 开始**/
	
	private FileStore cache;
	
	/** 辅助对象 结束**/
	
	public static DiseaseAdapter getSearchAdapter(JBBKActivity jbbkActivity){
		return jbbkActivity.searchAdapter;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sideBar.removePopup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before loadDiseaseList so a request it starts reports to onResult. loadLayout is
		// used right away, so the base onCreate must already have run initData.
		callback = this; // 设置回调
		loadDiseaseList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart("JBBKActivity");
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("JBBKActivity");
		Analytics.onPause(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_jbbk; // 设置布局文件
	}
	
	/**
	 * 设置标题
	 */
	@Override
	protected void setTitleStyle(TextView title) {
		title.setText(R.string.page_title_jbbk);
	}
	
	/**
	 * 重写返回时的方法
	 */
	@Override
	public void goBack() { // 返回方法
		// Back navigation starts HomeActivity; this activity is not finished here.
		Intent it = new Intent();
		it.setClass(this, HomeActivity.class);
		startActivity(it);
	}
	
	@Override
	protected void initViews() {
		items = new ArrayList();
		diseaseAdapter = new DiseaseAdapter(this);
		searchAdapter = new DiseaseAdapter(this);
	}
	
	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout)findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		
		searchEdit = (EditText)findViewById(R.id.search_content);
		searchEdit.addTextChangedListener(this);
		searchEdit.setHint("搜索疾病");
		
		diseaseList = (ListView)findViewById(R.id.disease_list);
		diseaseList.setOnItemClickListener(this);
		diseaseList.setAdapter(diseaseAdapter);
		
		sideBar = (RKSideBar)findViewById(R.id.sidebar);
		sideBar.setListener(this);
		
		searchList = (ListView)findViewById(R.id.disease_list_search);
		searchList.setOnItemClickListener(this);
		searchList.setAdapter(searchAdapter);
		searchList.setVisibility(View.GONE);
		
		searchAnimation = AnimationUtils.loadAnimation(this, R.anim.jbbk_searchlistview);
	}
	
	private void loadDiseaseList(){
		loadLayout.setState(LoadState.LOADING, null, false);
		CityLoader cityLoader = new CityLoader(getApplicationContext());
		cityLoader.setListener(new CityLoadListener(this));
		cityLoader.load();
		
		cache = new FileStore(this);
		try{
			String result = cache.readFile("diseaselist");
			// Non-blank cached content is parsed and returns early, with no network request. A
			// blank file, a read exception or a null result (trim then throws inside the try)
			// falls through to the server request.
			if(!result.trim().equals("")){
				parseDiseaseList(result);
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String fileName = "AppAllDisease.axd";
		HashMap<String,String> params = new HashMap<String,String>();
		request(fileName, params);
	}
	
	@Override
	public void onResult(ApiResponse response) {
		loadLayout.setState(response.getState(), response.getMessage(), false);
		String result = response.getData();
		// Only a non-empty body with code 0 is cached and parsed; other replies only update the
		// load layout with the response's state and message.
		if(result != null && !"".equals(result) && (response.getCode()==0)){
			cache.writeFile("diseaselist", result);  // 将结果缓存到cache中
			parseDiseaseList(result);
		}
	}
	
	private void parseDiseaseList(String jsonStr){
		// Cleared first so a reload does not append duplicate rows.
		items.clear();
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray datas = json.getJSONArray("datas");
			if(datas.length() > 0){
				// A header row is added whenever a row's letter differs (ignoring case) from the
				// previous row's, so the data must arrive grouped by letter. Trace with letters A,
				// A, B, a: rows [A], d1, d2, [B], d3, [a], d4.
				String firstLetter = "";
				for(int i=0; i< datas.length(); i++){
					JSONObject item = datas.getJSONObject(i);
					
					Disease disease = new Disease();
					disease.setId(item.getInt("id"));
					disease.setName(item.getString("name"));
					
					//排列顺序的首字母
					String letter = item.getString("firstletter").trim();
					if(!firstLetter.equalsIgnoreCase(letter)){	
						//当出现新的字母时追加排列字母组
						items.add(createItem(letter, -1, letter));
						firstLetter = letter;
					}
					disease.setFirstLetter(letter);					
					//追加排列底下区域
					items.add(disease); 
				}
				loadLayout.setState(LoadState.SUCCESS, null, false);
				diseaseAdapter.setItems(items);
				searchAdapter.setItems(items); // the search box filters the same list
			}else{
				loadLayout.setState(LoadState.NODATA, "暂无数据", false);
			}
		} catch (JSONException e) {
			// Bad JSON empties the cache file, so the next load asks the server again instead of
			// re-reading the same data.
			e.printStackTrace();
			cache.writeFile("diseaselist", "");
			loadLayout.setState(LoadState.LOAD_FAIL, null, false);
		}
	}
	
	/**
	 * 创建item
	 */
	private Disease createItem(String title, int id, String firstLetter){
		Disease item = new Disease();
		item.setId(id);
		item.setName(title);
		item.setFirstLetter(firstLetter);
		return item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads from the clicked list's own adapter, so one handler serves both the full list and
		// the search list.
		Disease item = (Disease)parent.getAdapter().getItem(position); 
		if(item.getId() != -1){ // 字母则不跳转
			Intent intent = new Intent();
			intent.setClass(this, JBBKDiseaseDetailActivity.class);
			intent.putExtra("disease", item);
			startActivity(intent);
		}
	}

	@Override
	public void onLetterChanged(String letter) {
		// Linear scan for the header row of the chosen letter, ignoring case; with no such header
		// the list jumps to the top.
		for (int i=0; i < items.size(); i++){
			int id = ((Disease)items.get(i)).getId();
			String firstLetter = ((Disease)items.get(i)).getFirstLetter();
			if(id == -1 && firstLetter.equalsIgnoreCase(letter)){
				diseaseList.setSelection(i);
				return;
			}
		}
		diseaseList.setSelection(0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String filter = searchEdit.getText().toString();
		// An empty box hides the search list without refiltering. Any other text refilters
		// asynchronously, and publishResults decides whether the list shows.
		if("".equals(filter)){
			searchList.setVisibility(View.GONE);
		}else{
			searchAdapter.getFilter().filter(filter);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 重新加载
	 */
	@Override
	public void onReload() {
		// Repeats the cache-first load, so a cached list is shown again without a request.
		loadDiseaseList();
	}
	
	/**
	 * Backs both lists. items is what is shown. filteredItems is a snapshot of items taken on the
	 * first filter run, and every later filter searches that snapshot.
	 */
	public class DiseaseAdapter extends BaseAdapter implements Filterable{
		private Context context;
		// 用于保存原始资料
		private ArrayList filteredItems;
		// 要显示的内容
		private List items = new ArrayList();// 是要显示在 ListView 中的内容。
		// 筛选器
		private DiseaseFilter filter;
		
		/**
		 * performFiltering runs on the Filter's worker thread, so copies of the shared lists are
		 * made under this lock.
		 */
		private final Object lock = new Object();  
		
		public DiseaseAdapter(Context context){
			this.context = context;
		}
		
		class ViewHolder{
			TextView titleText;
			TextView groupText;
			LinearLayout layout;

			private ViewHolder() {}
		}
		
		/**
		 * Copies into the adapter's own list; null is ignored and leaves the current contents.
		 */
		public void setItems(List items){
			if(items!=null){
				this.items.clear();
				this.items.addAll(items);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are reused through the ViewHolder in the tag, so both branches below must set
			// visibility every time.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.layout_listview_item_citychooser, null);
				holder = new ViewHolder();
				holder.layout = (LinearLayout)convertView.findViewById(R.id.item_title_layout);
				holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
				holder.groupText = (TextView)convertView.findViewById(R.id.group_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
		
			Disease item = (Disease)items.get(position);
			// Header rows hide the item layout and show the group text; disease rows do the
			// reverse.
			if(item.getId() == -1){ // 描述性文字
				holder.layout.setVisibility(View.GONE);
				holder.groupText.setVisibility(View.VISIBLE);
				holder.groupText.setText(item.getName());
			}else{
				holder.layout.setVisibility(View.VISIBLE);
				holder.groupText.setVisibility(View.GONE);
				holder.titleText.setText(item.getName());
			}
			return convertView;
		}

		/**
		 * 获取筛选器
		 */
		@Override
		public Filter getFilter(){
			if(filter == null){
				// 创建筛选器
				filter = new DiseaseFilter();
			}
			return filter;
		}
		
		// 创建筛选器类
		class DiseaseFilter extends Filter{
			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults fr = new FilterResults();
				// 若保存原始资料的集合为空
				if(filteredItems == null){
					// 加锁
					synchronized (lock) {
						// 将目前的集合内容保存起来，为原始资料
						filteredItems = new ArrayList(items);
					}
				}
				// 若前缀为空或者长度为0
				if(prefix == null || prefix.length() == 0){
					// 加锁
					synchronized (lock) {
						// 设置要显示的内容
						ArrayList elist = new ArrayList(filteredItems);
						fr.values = elist;
						// 设置资料笔数
						fr.count = elist.size();
					}
				}else{
					ArrayList regfList = filteredItems;
					int count = regfList.size(); 
					ArrayList newFilteredItems = new ArrayList(count);
					for (int i=0; i<count; i++){
						Disease reg = (Disease)regfList.get(i);
						// Matches disease rows (id 0 or above) whose name starts with the typed
						// text, case-sensitively; headers are always dropped. With names "ab",
						// "ac" and "b", the prefix "a" keeps "ab" and "ac".
						if(reg.id >= 0 && reg.name.startsWith(prefix.toString())){
							newFilteredItems.add(reg);
						}
					}
					// 设置要显示的内容
					fr.values = newFilteredItems;
					// 设置资料笔数
					fr.count = newFilteredItems.size();
				}
				return fr;
			}
			@Override
			protected void publishResults(CharSequence prefix, FilterResults fr) {
				// 设置要显示的内容
				items = (List)fr.values;
				// Any match refreshes the list and, if it was hidden, shows it once with the
				// animation; no match hides it and invalidates the data.
				if(fr.count>0){  // 如果有数据，显示搜索列表
					notifyDataSetChanged();
					if(searchList.getVisibility() == View.GONE){
						searchList.setVisibility(View.VISIBLE);
						searchList.startAnimation(searchAnimation);
					}
				}else{
					searchList.setVisibility(View.GONE);
					notifyDataSetInvalidated();
				}
			}
		}
		
	}
}
