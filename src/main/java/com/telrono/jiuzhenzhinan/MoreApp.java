/*
 * Lists recommended apps fetched from the server and offers to download one. onCreate registers
 * this page as the response listener, shows a loading dialog and posts the request. onResponse
 * closes the dialog, parses the "datas" array into AppInfo objects and binds them to the list. A
 * tapped row leads through a confirm dialog to startDownload, which hands the app's name and URL
 * to UpdateService.
 */
package com.telrono.jiuzhenzhinan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;
import com.telrono.jiuzhenzhinan.service.UpdateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppAdapter;
import unnamed.AppInfo;
import unnamed.AppItemClickListener;
import unnamed.DownloadCancelListener;
import unnamed.DownloadConfirmListener;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NetworkCallback;

/**
 * 更多应用页面
 */
public class MoreApp extends BasePage implements NetworkCallback {
	private XListView listView;
	private List apps;

	AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(
			this);
	private LayoutInflater inflater;

	private AppAdapter appAdapter;

	private LoadingDialog loadingDialog;

	public static List getApps(MoreApp context) {
		return context.apps;
	}

	/**
	 * List positions are one ahead of apps indexes, so position 1 maps to apps[0]. Position 0 and
	 * position apps.size()+1 are ignored; with 3 apps, only positions 1 to 3 open a dialog.
	 */
	public static void showDownloadDialog(MoreApp context, int position) {
		if (position - 1 == -1 || position == context.apps.size() + 1)
			return;

		final AppInfo info = (AppInfo) context.apps.get(position - 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("应用下载");
		builder.setMessage("是否开始下载 [" + info.name + "]?");
		builder.setPositiveButton("确定", new DownloadConfirmListener(context,
				info));

		builder.setNegativeButton("下次再说", new DownloadCancelListener(context));

		builder.create().show();
	}

	public static void startDownload(MoreApp context, AppInfo info) {
		Intent service = new Intent(context, UpdateService.class);

		// d lies in 0..9999, so t = d*12/95 in integer arithmetic lies in 0..1263; for example,
		// d=1000 gives 12000/95 = 126.
		Random r = new Random();
		int d = r.nextInt(10000);
		int t = d * 12 / 95;

		service.putExtra("titleId", t);
		service.putExtra("appname", info.name);
		service.putExtra("appurl", info.downloadUrl);
		context.startService(service);
	}

	public static LayoutInflater getInflater(MoreApp context) {
		return context.inflater;
	}

	@Override
	public final void onResponse(Boolean ok, String body) {
		loadingDialog.dismiss();
		if (ok) {
			// 更新ui
			try {
				JSONObject obj = new JSONObject(body);
				JSONArray list = obj.getJSONArray("datas");

				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);

					AppInfo info = new AppInfo();
					info.id = item.getInt("id");
					info.name = item.getString("name");
					info.downloadUrl = item.getString("downloadurl");
					info.imageUrl = item.getString("imgurl");
					info.description = item.getString("describe");
					apps.add(info);
				}

				appAdapter = new AppAdapter(this);
				listView.setAdapter(appAdapter);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			MessageDialog dialog = new MessageDialog(this, "暂无其他推荐应用");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps_main);

		// The listener is set before postRequest, so the response is routed to onResponse.
		responseListener = this;

		inflater = LayoutInflater.from(this);
		TextView subTitle = (TextView) findViewById(R.id.sub_title);
		subTitle.setText(R.string.moreapp);
		apps = new ArrayList();

		listView = (XListView) findViewById(R.id.common_listview_xListView1);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDivider(null);
		listView.setOnItemClickListener(itemClickListener);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		postRequest("", "apply.axd");
	}

}
