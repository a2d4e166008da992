/*
 * Base fragment for tab pages that loads data only once its tab is selected, and only once until
 * refresh. loadData records the selection and calls the subclass's fetch only if a view exists.
 * onActivityCreated resets the loaded flag and replays an earlier selection, so a tab chosen
 * before its view existed loads when the view is ready. request posts on a background thread,
 * returns the text to onData on the main thread, and shows loading, empty or network text in
 * messageView.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.telrono.jiuzhengzhinnan.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签页片段: 标签被选中时才加载数据(loadData), 可重新加载(refresh);
 * 默认界面是一个列表和一行提示文字, 数据按老接口 urlroot + 接口名 请求
 */
public abstract class TabFragment extends Fragment {
	/**
	 * Set by loadData and never cleared here, so it records that the tab has been chosen at least
	 * once.
	 */
	private boolean selected;
	/**
	 * Limits fetch to one run per view until refresh clears it.
	 */
	private boolean loaded;
	protected ListView listView;
	protected TextView messageView;

	/**
	 * 标签被选中: 还没加载过就加载
	 */
	public void loadData() {
		selected = true;
		// With no view yet, only the selection is recorded; onActivityCreated replays it later.
		if (!loaded && getView() != null) {
			// Set before fetch, so a loadData call made during fetch does not start a second load.
			loaded = true;
			fetch();
		}
	}

	/**
	 * 重新加载
	 */
	public void refresh() {
		// Clearing the flag makes the loadData call below fetch again, and also marks the tab
		// selected.
		loaded = false;
		loadData();
	}

	/**
	 * 真正加载数据, 子类完成
	 */
	protected abstract void fetch();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		messageView = new TextView(getActivity());
		messageView.setGravity(Gravity.CENTER);
		layout.addView(listView);
		layout.addView(messageView);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new view has none of the earlier data, so the flag is reset and a selected tab fetches
		// again.
		loaded = false;
		if (selected) {
			loadData();
		}
	}

	/**
	 * 显示提示文字, null 时隐藏
	 */
	protected void showMessage(String message) {
		messageView.setText(message);
		// Hidden when null, so the message view, added last and therefore on top, no longer covers
		// the list.
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * 后台POST到 urlroot + handler, 成功时在主线程把返回的文本交给 onData
	 */
	protected void request(String handler, Map params) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Each entry is appended as "&key=value", without URL encoding and in the map's
			// iteration order. For example, {id=5} gives the body "jzabc&id=5".
			sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		final String body = "jzabc" + sb;
		final String url = getString(R.string.urlroot) + handler;
		// Created on the calling thread, so request must be called from the main thread for
		// results to be posted back there.
		final Handler handlerUi = new Handler();
		showMessage("正在加载...");
		new Thread() {
			@Override
			public void run() {
				ApiResponse response;
				try {
					response = new HttpClient().requestWithCode(url, RequestParams.encode(body), 0);
				} catch (Exception e) {
					response = new ApiResponse();
					response.setState(LoadState.UNCONNECT);
				}
				final ApiResponse result = response;
				handlerUi.post(new Runnable() {
					@Override
					public void run() {
						// Results that arrive after the fragment is detached are dropped, because
						// showMessage and onData need an attached fragment's views.
						if (!isAdded()) return;
						if (result.getState() == LoadState.SUCCESS) {
							showMessage(null);
							onData(result.getData());
						} else if (result.getState() == LoadState.NODATA) {
							showMessage("暂无数据");
						} else {
							showMessage("网络不给力");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 带一个参数创建标签页
	 */
	protected static TabFragment withArgument(TabFragment fragment, String key, Serializable value) {
		Bundle args = new Bundle();
		args.putSerializable(key, value);
		// Arguments must be set before the fragment is attached to an activity.
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 打开详情页, 带一个参数
	 */
	protected void open(Class page, String key, Serializable value) {
		Intent intent = new Intent(getActivity(), page);
		intent.putExtra(key, value);
		startActivity(intent);
	}

	/**
	 * 返回文本中的 datas 数组
	 */
	protected JSONArray datas(String data) throws JSONException {
		// Throws JSONException if the text is not a JSON object or has no "datas" array.
		return new JSONObject(data).getJSONArray("datas");
	}

	/**
	 * 请求成功返回的文本
	 */
	protected void onData(String data) {
	}
}
