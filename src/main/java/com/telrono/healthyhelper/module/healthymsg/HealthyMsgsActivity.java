/*
 * Shows the news categories as tabs over a view pager whose pages come from MsgPagerAdapter.
 * onCreate starts a CategoryPrefetchTask, builds the adapter and views, then requests the category
 * list behind a loading dialog. onResult parses a JSON array of typeid/typename pairs into
 * MsgCategory objects, hands them to the adapter and refreshes the tab indicator; a parse error
 * shows a toast and closes the page. The activity itself is passed as the pager's gesture
 * callback, and its onComplete finishes the activity.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeActivity;
import com.telrono.healthyhelper.module.healthymsg.adapter.MsgPagerAdapter;
import com.telrono.healthyhelper.module.healthymsg.model.MsgCategory;
import com.telrono.healthyhelper.widgets.OnCompleteListener;
import com.telrono.healthyhelper.widgets.RKViewPager;
import com.telrono.healthyhelper.widgets.TabPageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯分类类型列表页面， 提供资讯大类的选择
 */
public class HealthyMsgsActivity extends SwipeActivity implements View.OnClickListener, OnCompleteListener {
    private RKViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private MsgPagerAdapter pagerAdapter;
    private LoadingDialog loadingDialog;

    /**
     * 页面切换时调用，目前为空实现
     *
     * @param current 当前选中的页面位置
     */
    void onPageSelected(int current) {

    }

    /**
     * 初始化fragment适配器
     */
    private void initPagerAdapter() {
        // Built from the support fragment manager, so each category page is a fragment. It must
        // exist before initViews attaches it to the pager.
        pagerAdapter = new MsgPagerAdapter(getSupportFragmentManager());
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        Button back = ((Button) findViewById(R.id.btn_back));
        back.setOnClickListener(this);
        back.setText(R.string.health_msg);

        viewPager = (RKViewPager) findViewById(R.id.pager_msgType);
        // Keeps up to six pages on each side of the current one alive, so switching among nearby
        // categories does not rebuild them.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setViewPageGestureDetectorCallback(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_msgType);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Page changes are observed through the indicator, which is now bound to the pager, and
        // the listener receives this activity.
        tabIndicator.setOnPageChangeListener(new MsgPageChangeListener(this));
    }

    /**
     * 拉取类别请求
     */
    private void loadTypes() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        // Sent with tag 0. onResult does not check the tag, so every reply is parsed as the
        // category list.
        request(new MessageCategoryLoader(this), 0);
    }

    @Override
    public void onResult(Result result) {
        // The dialog is hidden first on every outcome. A failed or empty reply does nothing more
        // and leaves the tabs empty.
        loadingDialog.hide();
        if ((result.getState() == LoadState.SUCCESS) && !StringUtils.isEmpty(result.getMessage())) {
            try {
                ArrayList<MsgCategory> types = new ArrayList<>();
                JSONArray jarray = new JSONArray(result.getMessage());
                for (int i = 0; i < jarray.length(); ++i) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    MsgCategory type = new MsgCategory();
                    // typeid is read as an int and typename as a string. A missing key or a bad
                    // value throws JSONException, which closes the page.
                    type.setId(jobj.getInt("typeid"));
                    type.setName(jobj.getString("typename"));
                    types.add(type);
                }
                pagerAdapter.setCategories(types);
                // The indicator only builds tabs for the new categories after this notification.
                tabIndicator.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastHelper.show("栏目加载失败");
                finish();
            }
        }
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgtype_list);
        new CategoryPrefetchTask(this).execute();
        initPagerAdapter();
        initViews();
        loadTypes();
    }
}
