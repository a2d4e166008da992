/*
 * Shows an alphabetical list of diseases or symptoms, chosen by the categoryId extra, or the
 * matching search results when the search extra is set. onCreate reads the intent extras, builds
 * the list, search box and category popup, then posts DelayedLoader 100 ms later. fetchData either
 * parses cached JSON directly or sends a request whose answer comes back through onResponse. Both
 * paths end in parseItems, which rebuilds the shared items list with letter header rows and hands
 * it to the list or search adapter. The public static accessors give the helper listener classes
 * access to this page's private views, adapters and state.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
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

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGridView;
import com.telrono.jiuzhenzhinan.controls.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkCallback;
import unnamed.ListItemClickListener;
import unnamed.CateItemClickListener;
import unnamed.SearchTextWatcher2;
import unnamed.DelayedLoader;
import unnamed.GridSelectListener;
import unnamed.LetterComparator;
import unnamed.DiseaseAdapter;
import unnamed.CategoryAdapter;
import unnamed.LoadingDialog;
import unnamed.CategoryItem;
import unnamed.DiseaseItem;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.util.DensityUtils;

public class CommonPage extends BasePage implements View.OnClickListener,
		TextView.OnEditorActionListener, NetworkCallback {

	private XListView listView;
	private DiseaseAdapter searchAdapter;
	private DiseaseAdapter listAdapter;
	private TextView titleText;
	/**
	 * Boxed flag that picks the search adapter and searchUrls in fetchData, or the list adapter,
	 * allUrls and the file cache; submitSearch sets it to true.
	 */
	private Boolean searchMode;
	private String keyword;
	/**
	 * Used as an index into searchUrls and allUrls and in the cache file name, so only 1 and 2
	 * reach a real endpoint; it defaults to 1 when the extra is absent.
	 */
	private int categoryId;
	private int actType;
	private LoadingDialog loadingDialog;
	private FileStore cache;

	private LayoutInflater inflater;

	private RelativeLayout cateLayout;
	private RelativeLayout searchButton;
	private EditText searchBox;
	private ListView cateListView;
	private TextView keywordText;
	/**
	 * Position in cateAdapter.items of the category picked in the popup; submitSearch compares
	 * that item's id with categoryId.
	 */
	private int cateIndex = 0;
	private LinearLayout searchLayout;
	private CategoryAdapter cateAdapter;
	private XGridView categoryGrid;
	private int[] iconIds;
	private Intent storedIntent;

	/**
	 * Slot 0 is empty, so categoryId 1 and 2 index their endpoints directly; for example,
	 * searching in category 2 posts to AppSoSymptom.axd.
	 */
	private String[] searchUrls = { "", "AppSoDisease.axd", "AppSoSymptom.axd" };
	private String[] allUrls = { "", "AppAllDisease.axd", "AppAllSymptom.axd" };
	/**
	 * One list instance that parseItems clears and refills on every parse and passes to whichever
	 * adapter is active.
	 */
	private List items = new ArrayList();
	private String lastLetter;
	/**
	 * Set to true only after every array entry has parsed; onResponse checks it before writing the
	 * cache.
	 */
	private boolean parsed;

	AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(
			CommonPage.this);

	AdapterView.OnItemClickListener cateClickListener = new CateItemClickListener(
			CommonPage.this);

	TextWatcher searchWatcher = new SearchTextWatcher2(CommonPage.this);

	public static Boolean isSearchMode(CommonPage page) {
		return page.searchMode;
	}

	public static void setCateIndex(CommonPage page, int index) {
		page.cateIndex = index;
	}

	public static void setStoredIntent(CommonPage page, Intent intent) {
		page.storedIntent = intent;
	}

	public static void setSearchMode(CommonPage page, Boolean mode) {
		page.searchMode = mode;
	}

	public static DiseaseAdapter getSearchAdapter(CommonPage page) {
		return page.searchAdapter;
	}

	public static DiseaseAdapter getListAdapter(CommonPage page) {
		return page.listAdapter;
	}

	public static int getCategoryId(CommonPage page) {
		return page.categoryId;
	}

	public static Intent getStoredIntent(CommonPage page) {
		return page.storedIntent;
	}

	public static CategoryAdapter getCateAdapter(CommonPage page) {
		return page.cateAdapter;
	}

	public static TextView getKeywordText(CommonPage page) {
		return page.keywordText;
	}

	public static EditText getSearchBox(CommonPage page) {
		return page.searchBox;
	}

	public static XListView getListView(CommonPage page) {
		return page.listView;
	}

	public static LayoutInflater getInflater(CommonPage page) {
		return page.inflater;
	}

	public static int[] getIconIds(CommonPage page) {
		return page.iconIds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		responseListener = this;
		loadingDialog = new LoadingDialog(CommonPage.this);
		// The keyword is read under the "keykord" key, which must match the key submitSearch
		// writes when it starts a new page.
		searchMode = getIntent().getBooleanExtra("search", false);		
		keyword = getIntent().getStringExtra("keykord");		
		categoryId = getIntent().getIntExtra("categoryId", 1);		
		actType = getIntent().getIntExtra("act", TjHospital.ACT_DISEASE);		
		cache = new FileStore(CommonPage.this);
		iconIds = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
				R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g,
				R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k,
				R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o,
				R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s,
				R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w,
				R.drawable.x, R.drawable.y, R.drawable.z, R.drawable.rrr };
		// Only the disease act sets a title, and only for categories 1 and 2; the favorite act
		// uses a layout without the title view.
		if (actType == TjHospital.ACT_DISEASE) {
			this.setContentView(R.layout.commonpage);
			this.titleText = (TextView) this.findViewById(R.id.commonpage_title);
			switch (categoryId) {
			case 1:
				this.titleText.setText(getResources().getString(R.string.main_jbk));
				break;
			case 2:
				this.titleText.setText(getResources().getString(R.string.main_zjk));
				break;
			default:
				break;
			}
		} else if (actType == TjHospital.ACT_FAVORITE) {
			this.setContentView(R.layout.commonpage_listview_abc);
		}
		this.listView = (XListView) findViewById(R.id.commonpage_listView);
		this.listAdapter = new DiseaseAdapter(CommonPage.this);
		this.searchAdapter = new DiseaseAdapter(CommonPage.this);
		// The full-list adapter is attached first; fetchData swaps adapters each time it runs.
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(itemClickListener);

		this.cateLayout = (RelativeLayout) this
				.findViewById(R.id.search_cate_lly);

		this.searchLayout = (LinearLayout) this.findViewById(R.id.search_lly);

		this.searchButton = (RelativeLayout) this
				.findViewById(R.id.searchbox_search_btn);

		this.searchBox = (EditText) this
				.findViewById(R.id.searchbox_editText1);

		this.keywordText = (TextView) this.findViewById(R.id.keyword_tv);

		LayoutInflater inflater = LayoutInflater.from(this);

		// The category popup is inflated once here with dp offsets of 50 and 100, and onClick
		// shows it later below the search bar.
		View view = inflater.inflate(R.layout.search_category, null);

		showPopupWindow(view,
				DensityUtils.dpToPx(CommonPage.this, 50f), DensityUtils
						.dpToPx(CommonPage.this, 100f));

		this.cateListView = (ListView) view.findViewById(R.id.search_listView1);

		this.cateAdapter = new CategoryAdapter(CommonPage.this);

		this.cateListView.setAdapter(this.cateAdapter);
		
		this.cateListView.setOnItemClickListener(cateClickListener);

		searchButton.setOnClickListener(this);

		cateLayout.setOnClickListener(this);

		searchBox.setOnEditorActionListener(this);

		searchBox.addTextChangedListener(searchWatcher);

		// The text watcher is attached before this call, so prefilling the keyword also fires
		// searchWatcher.
		if (keyword != null)
			searchBox.setText(keyword);

		// cateIndex starts at the popup row meant to match this page's category, so a search keeps
		// the current category unless the user picks another.
		if (categoryId == 2) {
			keywordText.setText("症状");

			cateIndex = 1;

			this.searchBox.setHint("搜索症状");
		} else {
			cateIndex = 0;
			
			keywordText.setText("疾病");
			
			this.searchBox.setHint("搜索疾病");
		}
		
		pullRefreshEnabled = false;
		
		// The first load is deferred 100 ms after onCreate returns and is run by DelayedLoader.
		new Handler().postDelayed(new DelayedLoader(CommonPage.this), 100);
	}

	/**
	 * 加载数据: 搜索模式下请求搜索接口, 否则优先读取缓存
	 */
	private void fetchData() {
		// The dialog shown here is dismissed by parseItems, or by onResponse when the request
		// finishes.
		this.loadingDialog.show();
		if (searchMode) {
			this.listView.setAdapter(this.searchAdapter);
			// The keyword is appended unchanged; for example, keyword "头痛" in category 1 posts
			// "&name=头痛" to AppSoDisease.axd.
			this.postRequest("&name=" + keyword, searchUrls[categoryId]);
		} else {
			this.listView.setAdapter(this.listAdapter);
			try {
				// The cache file is named after the category, such as "list1". A read exception or
				// blank content falls through to the network request, and a successful parse
				// returns before any request is made.
				String jsonData = this.cache.readFile("list" + categoryId);
				if (!jsonData.trim().equals("")) {
					this.parseItems(jsonData);
					return;
				}
			} catch (Exception e) {
			}
			this.postRequest("", allUrls[categoryId]);
		}
	}

	public static void reloadData(CommonPage page) {
		page.fetchData();
	}

	/**
	 * 解析数据
	 */
	private void parseItems(String result) {
		// Resetting lastLetter to empty makes the first entry always start a new letter group.
		lastLetter = "";
		parsed = false;
		DiseaseItem item;
		try {
			this.items.clear();
			JSONObject jObject = new JSONObject(result);
			JSONArray jArray = jObject.getJSONArray("datas");
			for (int i = 0, length = jArray.length(); i < length; i++) {
				JSONObject object = jArray.getJSONObject(i);
				item = new DiseaseItem();
				item.name = object.getString("name");
				item.id = object.getInt("id");
				// The letter is trimmed and upper-cased, so "a " and "A" fall into the same group.
				String letter = object.getString("firstletter").trim()
						.toUpperCase();
				// A header row with id -1 and an empty name is inserted each time the letter
				// changes. For example, letters A, A, B give [A header, a1, a2, B header, b1]. In
				// list mode this relies on the server returning entries already grouped by letter,
				// because only search results are sorted.
				if (!lastLetter.equals(letter)) {
					DiseaseItem item0 = new DiseaseItem();
					item0.name = "";
					item0.id = -1;
					item0.letter = letter;
					this.items.add(item0);
					lastLetter = letter;
				}
				item.letter = letter;
				this.items.add(item);
			}
			parsed = true;
			if (this.searchMode) {
				LetterComparator comp = new LetterComparator(CommonPage.this);
				Collections.sort(this.items, comp);
				this.searchAdapter.setItems(this.items);
			} else {
				this.listAdapter.setItems(this.items);
			}			
		} catch (JSONException e) {
		}
		this.loadingDialog.dismiss();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Blank input is ignored. Search, done and unspecified IME actions all submit, and
		// returning false leaves the default editor handling in place.
		if (this.searchBox.getText().toString().trim().equals(""))
			return false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			submitSearch();
		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitSearch();
		} else if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			submitSearch();
		}
		return false;
	}

	private void submitSearch() {
		if (noDataView != null) {
			noDataView.hide();
		}
		if (this.searchBox.getText().toString().trim().equals(""))
			return;
		searchMode = true;
		// The selected popup row decides whether the search stays on this page or opens another
		// one.
		CategoryItem categoryItem = (CategoryItem) this.cateAdapter.items.get(cateIndex);
		int cid = categoryItem.id;		

		Intent intent = null;
		// If the selected category matches this page, the keyword is re-fetched in place.
		// Otherwise a new page opens with the chosen categoryId, search set to true and the
		// trimmed text under "keykord"; category 3 goes to CloudSearch. This page then finishes.
		if (this.categoryId == cid) {
			this.keyword = this.searchBox.getText().toString().trim();
			this.fetchData();
		} else {			
			switch (cid) {
			case 1:
				intent = new Intent(this, CommonPage.class);
				intent.putExtra("categoryId", 1);				
				intent.putExtra("search", true);
				break;
			case 2:
				intent = new Intent(this, CommonPage.class);
				intent.putExtra("categoryId", 2);
				intent.putExtra("search", true);
				break;
			case 3:
				intent = new Intent(this, CloudSearch.class);
				intent.putExtra("categoryId", 3);				
				intent.putExtra("search", true);
				break;
			}

			intent.putExtra("keykord", this.searchBox.getText().toString().trim());
			this.startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchbox_search_btn:
			this.submitSearch();
			break;
		case R.id.search_cate_lly:
			popupWindow.showAsDropDown(this.searchLayout);
			break;
		default:
			break;
		}
	}

	/**
	 * The grid is built on first use with the list view and list adapter, then reused on later
	 * calls.
	 */
	public final void showCategoryGrid() {
		if (this.categoryGrid == null)
			this.categoryGrid = new XGridView(this, this.listView,
					this.listAdapter, new GridSelectListener(CommonPage.this));
		this.showABCDialog(this.categoryGrid);
	}

	@Override
	public final void onResponse(Boolean success, String jsonData) {
		// Only a list-mode response that parsed completely is cached, so the next fetchData for
		// this category reads it from the file instead of the network.
		if (success) {
			this.parseItems(jsonData);
			if (!searchMode && parsed)
				this.cache.writeFile("list" + categoryId, jsonData);
		} else if (errorType == 1) {
			LoadingDialog dialog = new LoadingDialog(CommonPage.this,
					"无相关信息");
		} else if (errorType == 3) {
			LoadingDialog dialog = new LoadingDialog(CommonPage.this,
					"网络异常");
		}
		this.loadingDialog.dismiss();
	}
}
