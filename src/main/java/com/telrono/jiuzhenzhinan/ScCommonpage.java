/*
 * Shows an A-to-Z list of diseases or symptoms, chosen by the "categoryId" extra (1 or 2), in one
 * of three ways: a keyword search, the full list, or the saved favourites. Search posts the
 * keyword to searchUrls. The full list first tries a file cached under "list"+categoryId and falls
 * back to allUrls only when that is blank or unreadable. Favourites come synchronously from
 * LocalDataSource. Network and cached JSON are both handed to a FetchTask on a background thread.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGridView;
import com.telrono.jiuzhenzhinan.controls.XListView;

import java.util.ArrayList;
import java.util.List;

import com.alrinor.library.util.FileStore;
import unnamed.CategoryClickListener2;
import unnamed.CommonAdapter;
import unnamed.CommonHandler;
import unnamed.DialogKeyListener;
import unnamed.DiseaseItem;
import unnamed.FetchTask;
import unnamed.GridCallback;
import unnamed.LocalDataSource;
import unnamed.NetworkCallback;

/**
 * 收藏话页面
 * 
 */
public class ScCommonpage extends BasePage implements NetworkCallback {
	/**
	 * Rows shown by the adapter; getItems exposes this private list to other classes.
	 */
	private  List items;
	private  FileStore cacheHelper;
	private  XListView listView;
	private  XGridView gridView;
	private CommonAdapter adapter;
	private LayoutInflater inflater;
	private ArrayList letters;
	/**
	 * Indexed by categoryId, so 1 picks the disease service and 2 the symptom service; index 0 is
	 * an empty name, and any value above 2 throws ArrayIndexOutOfBoundsException.
	 */
	private String[] allUrls = new String[] { "", "AppAllDisease.axd", "AppAllSymptom.axd" },
	searchUrls = new String[] { "", "AppSoDisease.axd", "AppSoSymptom.axd" };
	private int actType, categoryId;
	private Boolean searchMode;
	private String keyword;
	private TextView titleView;
	private int[] icons;
	private Intent startIntent;
	private String filterText = "";
	public Handler handler = new CommonHandler(this);

	public static List getItems(ScCommonpage page) {
		return page.items;
	}

	AdapterView.OnItemClickListener itemClickListener = new CategoryClickListener2(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		responseListener = this;
		searchMode = getIntent().getBooleanExtra("search", false);
		keyword = getIntent().getStringExtra("keykord");
		// 1==是疾病 2==是症状
		categoryId = getIntent().getIntExtra("categoryId", 1);
		actType = getIntent().getIntExtra("act", TjHospital.ACT_DISEASE);
		cacheHelper=new FileStore(this);
		items = new ArrayList();
		letters=new ArrayList();
		// letters holds the 26 capitals as one-character strings in the same order as icons, so
		// index i of one matches index i of the other, e.g. index 2 is "C" and R.drawable.c.
		char[] chars=new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G','H', 'I', 'J', 'K', 'L', 'M', 'N',
				'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
		for (int i = 0; i < chars.length; i++) {
			letters.add(new StringBuilder().append(chars[i]).toString());
		}
		icons=new int[]{
				R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,R.drawable.f,R.drawable.g
				,R.drawable.h,R.drawable.i,R.drawable.j,R.drawable.k,R.drawable.l,R.drawable.m
				,R.drawable.n,R.drawable.o,R.drawable.p,R.drawable.q,R.drawable.r,R.drawable.s
				,R.drawable.t,R.drawable.u,R.drawable.v,R.drawable.w,R.drawable.x,R.drawable.y
				,R.drawable.z};
		
		// Only ACT_DISEASE and ACT_FAVORITE set a layout; the list view below is looked up by the
		// same id whichever of the two was set.
		if (actType == TjHospital.ACT_DISEASE) {
			setContentView(R.layout.commonpage);
			titleView = (TextView) findViewById(R.id.commonpage_title);
			switch (categoryId) {
			case 1:
				titleView.setText(getResources().getString(R.string.main_jbk));
				break;
			case 2:
				titleView.setText(getResources().getString(R.string.main_zjk));
				break;
			default:
				break;
			}
		} else if (actType == TjHospital.ACT_FAVORITE) {
			setContentView(R.layout.commonpage_listview_abc);
		}
		listView = (XListView) findViewById(R.id.commonpage_listView);
		adapter = new CommonAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		if (searchMode) {
			// The keyword from the "keykord" extra is appended as is; search results are never
			// cached, see onResponse.
			postRequest("&name=" + keyword, searchUrls[categoryId]);
			Log.i("============================", "url:" + searchUrls[categoryId]);
		} else {
			// 疾病库
			if (actType == TjHospital.ACT_DISEASE) {
				// The dialog is built once and reused; its window is sized to the full screen,
				// given a transparent background and centred.
				if (dialog == null) {
					View mView = LayoutInflater.from(this).inflate(
							R.layout.lodingwin, null);
					dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					dialog.addContentView(mView,
							layoutParams);
					dialog.setOnKeyListener(new DialogKeyListener(this));
					Window mWindow = dialog.getWindow();
					android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
					lp.height=getScreenHeight();
					lp.width=getScreenWidth();
					mWindow.setAttributes(lp);
					mWindow.setBackgroundDrawableResource(R.color.transparent);
					mWindow.setGravity(Gravity.CENTER);
				}
				dialog.show();
				// 尝试从缓存中取数据
				try {
					// Any exception here, including a null result, is caught and falls through to
					// the network request; a non-blank cache is parsed in the background and
					// returns early, so no request is sent.
					String jsonString=cacheHelper.readFile("list"+categoryId);
					if (!jsonString.trim().equals("")) {
						startFetch(jsonString);
						return;
					}
				} catch (Exception e) {
				}
				postRequest("", allUrls[categoryId]);
			}
			// 收藏夹
			else if (actType == TjHospital.ACT_FAVORITE) {
				LocalDataSource lds=new LocalDataSource(this);
				if (categoryId==1) {
					// Favourites load synchronously, so the adapter is notified right away rather
					// than waiting for a FetchTask.
					items.addAll(lds.getDiseaseItems());
				}else {
					items.addAll(lds.getSymptomItems());
					
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	public  void showGridDialog() {
		if (gridView==null) {
		 gridView=new XGridView(this, listView, adapter, new GridCallback(this));
		}
		showABCDialog(gridView);
	}

	@Override
	public void onResponse(Boolean succ, String result) {
		if (succ) {
			startFetch(result);// 从网络取到数据后，直接解析
			if (!searchMode) {
				// Only full lists are cached, keyed by category, so "list1" holds diseases and
				// "list2" symptoms; onCreate reads them back on the next visit.
				cacheHelper.writeFile("list"+categoryId, result);			
			}
		}

	}

	private void startFetch(String result) {
		// Parsing runs off the main thread; the task receives the page and the raw JSON.
		Thread thread = new Thread(new FetchTask(this, result));
		thread.start();
	}

	// 添加字母分组的标题项
	private void addSectionItem(String letter) {
		// Section headers share the item type but are marked by id -1 and an empty name, with only
		// the letter set.
		DiseaseItem sectionItem = new DiseaseItem();
		sectionItem.name = "";
		sectionItem.id = -1;
		sectionItem.letter = letter;
		items.add(sectionItem);
	}

}
