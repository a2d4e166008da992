/*
 * Lists the questions one doctor has answered, 20 per page, and loads further pages on pull-up.
 * The doctor is a DoctorScores from the hGuard extra, and its id goes into each request; without a
 * doctor the list shows a failure. Each parsed page becomes ArticleItems: page 1 replaces the
 * adapter contents and later pages are added after them. Tapping a record opens
 * FreeAskDetailActivity when it belongs to the logged-in user and CounselingRecordDetailActivity
 * otherwise, passing the record as the question extra.
 */
package com.telrono.healthyhelper.module.healthyguard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.module.freeask.FreeAskDetailActivity;
import com.telrono.healthyhelper.module.healthyguard.adapter.ConsultRecordAdapter;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounselingRecordsActivity extends SwipeStatsActivity
        implements
            View.OnClickListener,
            AdapterView.OnItemClickListener,
            OnReloadListener,
            RKXListViewListener {

    private DoctorScores guard;
    private RKLoadLayout loadLayout;
    private RKXListView listView;
    private Button otherAnswersButton;
    private ConsultRecordAdapter adapter;
    /**
     * A page number starting at 1; onReload and onRefresh reset it to 1, and onLoadMore increments
     * it.
     */
    private int page = 1;
    /**
     * Computed from totalcount in parseList; onLoadMore stops requesting beyond it.
     */
    private int totalPages = 1;
    /**
     * Passed to showState with loading and failure states; it becomes true when page 1 arrives
     * with items.
     */
    private boolean firstPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counseling_records);
        if (savedInstanceState != null) {
            guard = (DoctorScores) savedInstanceState
                    .getSerializable("hGuard");
        }
        // 初始化数据
        initData();

        initTitle();

        // 初始化列表
        initListView();

        // 拉取列表
        requestList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back :
                onBackPressed();
                break;
            default :
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        ArticleItem record = (ArticleItem) adapterView.getAdapter()
                .getItem(position);
        Intent intent = new Intent();
        HHApplication app = (HHApplication) this.getApplication();
        // The current user's own questions open in the editable detail view
        if (app.isLoggedIn()) {
            UserProfile user = app.getUserProfile();
            // parseList stores each record's username in the url field, so this line compares
            // usernames.
            if (record.getUrl().equals(user.getUsername())) {
                intent.putExtra("question", record);
                intent.setClass(this,
                        FreeAskDetailActivity.class);
                startActivity(intent);
                return;
            }
        }
        intent.putExtra("question", record);
        intent.setClass(this, CounselingRecordDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("hGuard", guard);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        guard = (DoctorScores) getIntent()
                .getSerializableExtra("hGuard");
        adapter = new ConsultRecordAdapter(this);
    }

    private void initTitle() {
        // The back button also serves as the title and carries the fixed text "他的回答".
        otherAnswersButton = (Button) findViewById(R.id.back);
        otherAnswersButton.setText("他的回答");
        otherAnswersButton.setOnClickListener(this);
    }

    private void initListView() {
        loadLayout = (RKLoadLayout) findViewById(R.id.records_load_container);
        loadLayout.setListener(this);
        listView = (RKXListView) findViewById(R.id.records_list);
        listView.setDividerHeight(10);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(false);
        // Pull-to-load starts enabled, and parseList turns it off once the last page is reached.
        listView.setPullLoadEnable(true);
        listView.setRKXListViewListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 拉取列表
     */
    private void requestList() {
        loadLayout.showState(LoadState.LOADING, null, firstPageLoaded);
        // Without a doctor no request is sent, and the failure state replaces the loading state.
        if (guard == null) {
            loadLayout.showState(LoadState.LOAD_FAIL);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageindex", String.valueOf(page));
            // The page size of 20 must match the divisor that parseList uses to compute
            // totalPages.
            params.put("pagesize", String.valueOf(20));
            params.put("type", "ask");
            params.put("m", "appstackv5");
            params.put("id", String.valueOf(guard.getId()));
            request(params);
        }
    }

    @Override
    public void onReload() {
        page = 1;
        requestList();
        firstPageLoaded = false;
    }

    @Override
    public void onResult(Result result) {
        try {
            if (result.getState() == LoadState.SUCCESS) {
                parseList(URLDecoder.decode(result.getMessage(), "UTF-8"));
            } else {
                loadLayout.showState(LoadState.LOAD_FAIL, firstPageLoaded);
            }
            listView.stopLoad();
        } catch (Exception e) {
            e.printStackTrace();
            loadLayout.showState(LoadState.LOAD_FAIL, firstPageLoaded);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestList();
        firstPageLoaded = false;
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        page++;
        // A request goes out only while the incremented page is within totalPages.
        if (page <= totalPages) {
            requestList();
        }
    }

    private void parseList(String json) {
        ArrayList<ArticleItem> list = new ArrayList<>();
        try {
            JSONObject jResult = new JSONObject(json);
            int totalCount = jResult.getInt("totalcount");
            // This is ceiling division: 45 records make 2 full pages plus a remainder, so 3 pages;
            // 40 make exactly 2; 0 make 0.
            totalPages = (totalCount % 20 == 0)
                    ? totalCount / 20
                    : totalCount / 20 + 1;
            // On page 3 of 3 pull-to-load is turned off; on page 1 of 3 it stays on.
            if (page < totalPages) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            JSONArray jArray = jResult.getJSONArray("datas");
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject ele = jArray.getJSONObject(i);
                    ArticleItem item = new ArticleItem();
                    // The record id goes into the timestamp field, which
                    // CounselingRecordDetailActivity sends back as id.
                    item.setTimestamp((long) ele.getInt("id"));
                    item.setUrl(ele.getString("username"));
                    item.setAuthor(ele.getString("age"));
                    // Gender goes into source and nickname into title, each with a fixed fallback
                    // text passed to its setter.
                    item.setSourceWithFallback(ele.getString("sex"), "该用户信息隐藏");
                    item.setTitleWithFallback(ele.getString("nickname"), "匿名用户");
                    item.setSummary(ele.getString("content").trim());
                    list.add(item);
                }
                loadLayout.showState(LoadState.SUCCESS);
                if (page == 1) {
                    firstPageLoaded = true;
                    // Page 1 replaces the adapter contents; later pages are added after the
                    // existing ones.
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }
            } else {
                loadLayout.showState(LoadState.NODATA, "暂无数据", firstPageLoaded);
            }
        } catch (Exception e) {
            // Parse errors, including the JSONException for a missing key, are handled here and do
            // not reach onResult's catch.
            e.printStackTrace();
            loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
        }
    }
}
