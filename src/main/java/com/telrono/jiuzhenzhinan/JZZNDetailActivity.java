/*
 * Shows the detail text of one guide category in a web view. The category id and name come from
 * the intent's "cid" and "cname" extras. onCreate requests AppTreatment.axd with that id, and
 * onResult, as the registered callback, sets the loading layout's state and parses the body. The
 * layout's reload listener repeats the same request.
 */
package com.telrono.jiuzhenzhinan;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import com.alrinor.library.net.LoadState;

public class JZZNDetailActivity extends BaseNavActivity implements BaseActivity.ResultCallback,RKModelessLoadLayout.OnReloadListener{


    private int categoryId;
    private String categoryName;
    private RKModelessLoadLayout loadLayout;
    private XWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the result callback before the request goes out, so onResult
        // receives the response.
        callback = this;
        // Dereferences loadLayout and reads categoryId, so initViews and initData must have run
        // before this call.
        loadDetail();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_jzzn_detail;
    }

    @Override
    protected void setTitleStyle(TextView title) {
        title.setText("详细内容");
    }

    /**
     * Uses categoryName for the heading, so initViews must have run first. It also wires the
     * reload listener and gives the web view a white background.
     */
    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.title)).setText(categoryName);

        //数据加载视图
        loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
        loadLayout.setListener(this);

        webView = (XWebView) findViewById(R.id.xWebView);
        webView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }

    @Override
    protected void initViews() {
        // A missing "cid" extra falls back to 0, which is then sent as the id.
        categoryId = getIntent().getIntExtra("cid",0);
        categoryName = getIntent().getStringExtra("cname");
    }




    /**
     * 加载详情
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as a decimal string; for example, cid 12 becomes "12".
        params.put("id", String.valueOf(categoryId));

        //这里用了自己封装的RKModelessLoadLayout无模式载入界面，所以需要在运行是设置状态
        loadLayout.setState(LoadState.LOADING, null,false);

        //加载详情
        request("AppTreatment.axd", params);
    }



    @Override
    public void onResult(ApiResponse response) {
        // The response's state and message drive the layout first. A non-empty body is then
        // parsed, which may override that state with NODATA or LOAD_FAIL.
        loadLayout.setState(response.getState(),response.getMessage(),false);
        String body = response.getData();
        if (body != null && !"".equals(body))
        {
            parseIntro(body);
        }
    }

    /**
     * 解析详情内容并显示
     */
    private void parseIntro(String data) {

        // Expects a shape like {"datas":[{"intro":...}]} and shows only the first item's intro.
        // Invalid JSON, a missing key or an empty datas array throws JSONException, which sets
        // LOAD_FAIL.
        try {
            JSONObject json = new JSONObject(data);
            JSONArray datas = json.getJSONArray("datas");
            JSONObject item = datas.getJSONObject(0);
            String intro = item.getString("intro");
            // An empty intro string counts as no data.
            if(intro != null && !"".equals(intro))
            {
                webView.loadContent(intro);
            }
            else
            {
                loadLayout.setState(LoadState.NODATA,"暂无数据",false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            loadLayout.setState(LoadState.LOAD_FAIL,"网络不给力",false);
        }

    }




    @Override
    public void onReload() {
        // A retry repeats the same request and sets the LOADING state again.
        loadDetail();
    }
}
