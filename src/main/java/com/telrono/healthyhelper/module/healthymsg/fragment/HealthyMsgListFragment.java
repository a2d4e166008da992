/*
 * Shows one category's health messages as a paged, pull-to-refresh list, with a banner of slide
 * messages above it. The first load replays the category's cache file if one exists; otherwise it
 * requests the current page from the network. Results return through onResult, tagged 1 for the
 * cache and 2 for the network, and both kinds go to parseResponse. The inherited loaded flag stops
 * loadCache and requestPage from starting another request until onResult clears it.
 */
package com.telrono.healthyhelper.module.healthymsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Loader;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.FileStore;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKLoadLayoutListener;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.module.healthymsg.HealthyMsgDetailActivity;
import com.telrono.healthyhelper.module.healthymsg.adapter.MsgItemAdapter;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.healthymsg.widgets.BannerItemListener;
import com.telrono.healthyhelper.module.healthymsg.widgets.BannerLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthyMsgListFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, RKLoadLayoutListener, RKXListViewListener, BannerItemListener {

    // 分类ID
    private int categoryId;
    /**
     * This is the page that the next requestPage asks for. onRefresh resets it to 1 and onLoadMore
     * adds 1. Page 1 replaces the list and the banner, and any later page is appended.
     */
    private int pageIndex = 1;
    /**
     * Passed with the file name to cacheManager.isExpired when a cached result arrives; nothing in
     * this class changes it from 1.
     */
    private int initialPage = 1;

    // UI
    private RKLoadLayout loadLayout;
    private MsgItemAdapter adapter;
    private RKXListView listView;

    // 用于缓存列表内容的文件管理器
    FileStore cacheManager;
    /**
     * Built in onCreate from the category id, so id 7 gives healthymsgs7.dat and each category has
     * its own cache file. It is package-private so that CacheSaveTask can write to it.
     */
    String cacheFileName;

    /**
     * The category id is stored under the key id in the fragment arguments, and onCreate reads it
     * back from there.
     */
    public static HealthyMsgListFragment newInstance(int categoryId) {
        HealthyMsgListFragment fragment = new HealthyMsgListFragment();

        Bundle args = new Bundle();
        args.putInt("id", categoryId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pull to refresh is enabled from the start, but load more stays off until parseResponse finds
     * more pages. If hidden is already true, as parseResponse sets it after showing page 1, the
     * new view goes straight to SUCCESS because the adapter still holds its rows.
     */
    private void initViews(View view) {
        // 加载组件
        loadLayout = (RKLoadLayout) view.findViewById(R.id.msglist_load);
        loadLayout.setListener(this);

        // 列表
        listView = (RKXListView) view.findViewById(R.id.msglist_list);
        listView.setOnItemClickListener(this);
        listView.setRKXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);

        // 加载
        if (hidden) {
            loadLayout.showState(LoadState.SUCCESS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argsBundle = getArguments();
        // The arguments are the main source of the id, and the saved state written by
        // onSaveInstanceState is the fallback; if both are missing, the id stays 0.
        if (argsBundle == null) {
            argsBundle = savedInstanceState;
        }
        if (argsBundle != null) {
            categoryId = argsBundle.getInt("id");
        }

        // 文件管理
        cacheManager = new FileStore(getActivity());
        cacheFileName = "healthymsgs" + categoryId + ".dat";

        adapter = new MsgItemAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.fragment_healthymsg_list, container, false);

        initViews(content);

        return content;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // Rows hold HealthMessage objects, and the whole message is passed under the extra key
        // news, so it has to be Serializable or Parcelable.
        HealthMessage msg = (HealthMessage) adapter.getItem(position);

        Intent intent = new Intent();
        intent.setClass(getActivity(), HealthyMsgDetailActivity.class);
        intent.putExtra("news", msg);
        startActivity(intent);
    }

    /**
     * A cache file is shown first even when it is stale, and onResult then starts a refresh. When
     * there is no cache file, the current pageIndex is requested from the network.
     */
    @Override
    protected void loadData() {
        if (cacheManager.fileExists(cacheFileName)) {
            loadCache();
        } else {
            requestPage();
        }
    }

    private void loadCache() {
        if (!loaded) {
            loaded = true;

            loadLayout.showState(LoadState.LOADING, hidden);

            // The cached content is passed to request with tag 1, which onResult handles as the
            // cache path.
            Loader json = cacheManager.getContent(cacheFileName);
            request(json, 1);
        }
    }

    private void requestPage() {
        if (!loaded) {
            loaded = true;

            // 加载新的一页
            loadLayout.showState(LoadState.LOADING, hidden);

            // For category 5 on page 2, this sends m=apparc, type=list, cid=5 and pageindex=2; the
            // result comes back with tag 2.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("m", "apparc");
            params.put("type", "list");
            params.put("cid", String.valueOf(categoryId));
            params.put("pageindex", String.valueOf(pageIndex));

            request(params, 2);
        }
    }

    @Override
    public void onReload() {
        lazyLoad();
    }

    /**
     * A cached result that fails to load or to parse shows no error; instead it clears loaded and
     * falls back to a network request. A cached result that parses but whose file is expired
     * starts a list refresh. A network failure or a bad response body shows LOAD_FAIL. Every
     * result ends by stopping the refresh indicator and clearing loaded.
     */
    @Override
    public void onResult(Result result) {
        if (result.getTag() == 1) {
            // 获取缓存的结果
            if (result.getState() == LoadState.SUCCESS) {
                try {
                    String msg = result.getMessage();
                    parseResponse(msg, true);

                    // 缓存过期时自动刷新
                    if (cacheManager.isExpired(cacheFileName, initialPage)) {
                        listView.startRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    loaded = false;
                    requestPage();
                }
            } else {
                loaded = false;
                requestPage();
            }
        } else if (result.getTag() == 2) {
            // 获取网络请求的内容
            if (result.getState() == LoadState.SUCCESS) {
                try {
                    String msg = result.getMessage();
                    // Network bodies are URL-decoded as UTF-8 before parsing. This decoded text is
                    // what parseResponse caches, so the cache path does not decode again.
                    msg = URLDecoder.decode(msg, "UTF-8");
                    parseResponse(msg, false);
                } catch (Exception e) {
                    e.printStackTrace();

                    loadLayout.showState(LoadState.LOAD_FAIL, hidden);
                }
            } else {
                loadLayout.showState(LoadState.LOAD_FAIL, hidden);
            }
        }

        // 停止刷新
        listView.stopRefresh();
        loaded = false;
    }

    /**
     * A status below 0 shows LOAD_FAIL and a status of 0 shows NODATA, and neither changes the
     * list. A positive status has its message and slide arrays parsed. A missing or mistyped key
     * throws JSONException, which onResult catches.
     */
    private void parseResponse(String content, boolean fromCache) throws JSONException {
        JSONObject json = new JSONObject(content);
        int status = json.getInt("status");
        if (status < 0) {
            loadLayout.showState(LoadState.LOAD_FAIL, hidden);
        } else if (status == 0) {
            loadLayout.showState(LoadState.NODATA, hidden);
        } else {
            JSONObject sub = json.getJSONObject("datas").getJSONObject("news");

            // 分页属性
            int totalPage = sub.getInt("totalpage");
            // For example, page 2 of 3 enables load more, while page 3 of 3 turns it off.
            if (pageIndex < totalPage) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }

            // 解析消息列表
            JSONArray messageArray = sub.getJSONArray("list");

            ArrayList<HealthMessage> msgList = new ArrayList<HealthMessage>();
            for (int i = 0; i < messageArray.length(); i++) {
                JSONObject object = messageArray.getJSONObject(i);

                HealthMessage msg = new HealthMessage();
                msg.mId = object.getString("mId");
                msg.cId = object.getString("cId");
                msg.title = object.getString("msgTitle");
                msg.iconUrl = object.getString("msgIconUrl");
                msg.shareUrl = object.getString("msgShareUrl");
                msg.summary = object.getString("msgSummary");
                msgList.add(msg);
            }

            // The slide array is read for every page, so a response without it fails even after
            // page 1, although its entries are used only on page 1.
            JSONArray bannerMsgArray = json.getJSONObject("datas").getJSONArray("slide");
            if (pageIndex == 1) {
                // 解析轮播消息
                ArrayList<HealthMessage> bannerList = new ArrayList<HealthMessage>();
                for (int i = 0; i < bannerMsgArray.length(); i++) {
                    JSONObject object = bannerMsgArray.getJSONObject(i);
                    HealthMessage msg = new HealthMessage();
                    msg.mId = object.getString("mId");
                    msg.cId = object.getString("cId");
                    msg.title = object.getString("msgTitle");
                    msg.iconUrl = object.getString("msgIconUrl");
                    msg.shareUrl = object.getString("msgShareUrl");
                    msg.summary = object.getString("msgSummary");
                    bannerList.add(msg);
                }

                // 替换列表数据
                adapter.setItems(msgList);

                // 创建广告展示
                if (bannerList.size() > 0) {
                    // The banner is found by its tag, so repeated page-1 loads reuse a single
                    // BannerLayout and set its listener only once.
                    BannerLayout bannerView = (BannerLayout) listView.findViewWithTag("slideItem");
                    if (bannerView == null) {
                        bannerView = new BannerLayout(getActivity());
                        bannerView.setTag("slideItem");
                        listView.getSlideContainer().addView(bannerView);
                        bannerView.setListener(this);
                    }
                    bannerView.setDatas(bannerList);
                } else {
                    // An empty slide list removes whatever banner was shown before.
                    listView.getSlideContainer().removeAllViews();
                }
                
                hidden = true;
            } else {
                adapter.addItems(msgList);
            }

            loadLayout.showState(LoadState.SUCCESS);

            // 写缓存
            if (!fromCache && pageIndex == 1) {
                new CacheSaveTask(this).execute(content);
            }
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request so that requestPage asks for the next
        // page.
        pageIndex += 1;
        requestPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("id", categoryId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, lazyLoad is posted to run after 1000 ms on the
        // looper of the thread that calls this method.
        if (isVisibleToUser) {
            Handler handler = new Handler();
            handler.postDelayed(new RefreshRunnable(this), 1000);
        }
    }

    @Override
    public void onBannerItemClick(int position, HealthMessage msg) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HealthyMsgDetailActivity.class);
        intent.putExtra("news", msg);
        startActivity(intent);
    }

}
