/*
 * Shows a paged list of comments for the record passed to newInstance and lets a logged-in user
 * write a new one. The record travels in the arguments Bundle under "healthyGuard" and is read
 * back in onCreate. loadData sends a page request tagged 125, and onResult routes that reply to
 * parseComments, which recomputes pageCount and then either replaces or appends the adapter data.
 * Writing starts in showGuardPopup: a logged-out user first gets a login popup whose confirm opens
 * LoginActivity, and a returned result code of 112 reopens the comment popup. onSubmit sends the
 * popup's parameters tagged 126, and a positive status reloads page one.
 */
package com.telrono.healthyhelper.module.healthyguard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.drugguide.adapter.CommentAdapter;
import com.telrono.healthyhelper.module.drugguide.model.DrugInfo;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.UserInfoCallback;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;
import com.telrono.healthyhelper.widgets.CommentActionListener;
import com.telrono.healthyhelper.widgets.CommentPopup;
import com.telrono.healthyhelper.widgets.OnConfirmListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every widget and popup it creates, so all callbacks arrive on this one
 * object; the hidden and loaded flags it writes come from LazyLoadFragment.
 */
public class CommentListFragment extends LazyLoadFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnReloadListener, RKXListViewListener,
        UserInfoCallback, CommentActionListener,
        OnConfirmListener {

    // 控件
    private RKXListView listView;
    private LinearLayout writeButton;
    /**
     * Both popups are anchored to this view, which initViews looks up, so the popups can only be
     * built after onCreateView has run.
     */
    private View anchorView;  // popup锚定View
    private RKLoadLayout loadLayout; // 加载布局

    /**
     * Its id goes into every page request, and the whole object is handed to CommentPopup; it is
     * restored from the arguments or from saved state in onCreate.
     */
    private PagedRecord healthyGuard; // 医生
    /**
     * Created on the first submit and reused after that; onResult hides it for every tag 126
     * reply, and onSubmit creates it before any 126 request is sent.
     */
    private LoadingDialog submitDialog; // 提交评分对话框

    // popup
    private CommentPopup guardPopup;   // 评论popup
    /**
     * Built on first use and reused for later login prompts.
     */
    private AnimatedPopupWindow loginPopup; // 登陆

    // 适配器
    private CommentAdapter adapter;

    // 分页
    private int pageIndex = 1; // 当前页
    /**
     * Until a reply sets it from totalcount, the value 1 keeps onLoadMore from requesting anything
     * past page 1: the first pull makes pageIndex 2, and 2 <= 1 fails.
     */
    private int pageCount = 1; //总页数

    /**
     * Stores the record in the arguments so it survives recreation of the fragment; onCreate reads
     * the same key back.
     */
    public static CommentListFragment newInstance(PagedRecord hGuard) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("healthyGuard", hGuard);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any request code reopens the comment popup and the
        // user goes back to writing after the login that onConfirm started.
        if (resultCode == 112) {
            showGuardPopup();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // The write button opens the comment popup, and any other clicked view closes the popup if
        // it exists.
        switch (v.getId()) {
            case R.id.comment_list_write_ll:
                showGuardPopup();
                break;
            default:
                if (guardPopup != null) {
                    guardPopup.closePopup();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupAdapter runs here so the adapter already exists when initViews attaches it to the
        // list in onCreateView.
        super.onCreate(savedInstanceState);

        // 获得适配器
        setupAdapter();

        // 获得医生
        if (getArguments() != null)
            savedInstanceState = getArguments();
        // When arguments exist they replace the saved Bundle, so the record then comes from
        // newInstance; saved state is used only when there are no arguments.
        if (savedInstanceState != null)
            healthyGuard = (PagedRecord) savedInstanceState
                    .getSerializable("healthyGuard");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, as a fragment's view is added by the fragment manager.
        // initViews must run before the loading state is shown, because it is what assigns
        // loadLayout.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_comment_list, container, false);

        // 初始化控件
        initViews(rootView);

        // 加载
        loadLayout.showState(LoadState.LOADING, null, hidden);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // 注销监听
        HHApplication hhApp = (HHApplication) getActivity().getApplication();
        // Removes the callback registered in setupAdapter.
        hhApp.removeUserInfoCallback(this);

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position >= 1 && position > parent.getAdapter().getCount())
            return;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key that onCreate reads, for the case where no arguments are
        // present.
        outState.putSerializable("healthyGuard", healthyGuard);
    }

    @Override
    public void onStop() {
        // Closes an open comment popup when the fragment stops.
        if (guardPopup != null)
            guardPopup.closePopup();

        super.onStop();
    }

    @Override
    protected void loadData() {
        // 请求
        HashMap<String, String> params = new HashMap<String, String>();
        // healthyGuard must be non-null by now; onCreate sets it from the arguments or saved
        // state.
        params.put("id", String.valueOf(healthyGuard.getId()));  // 医生id
        // The page size of 10 has to match the divisor parseComments uses when it turns totalcount
        // into pageCount.
        params.put("pagesize", String.valueOf(10));
        params.put("pageindex", String.valueOf(pageIndex));

        params.put("type", "comment");
        loadLayout.showState(LoadState.LOADING, null, hidden);
        // Set when a request goes out; onResult clears it at the end of every reply.
        loaded = true;
        params.put("m", "appstackv5");
        // Tag 125 is what onResult uses to send this reply to parseComments.
        request(params, 125);
    }

    @Override
    public void onConfirm() {
        // Starts login for a result; onActivityResult looks only at the result code and ignores
        // request code 2.
        Intent intent = new Intent();
        intent.putExtra("lastPage", 111);
        intent.setClass(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onReload() {
        lazyLoad();
        hidden = false;
    }


    @Override
    public void onRefresh() {
        // Going back to page 1 makes parseComments replace the adapter contents instead of
        // appending to them.
        pageIndex = 1;
        loadData();
        hidden = false;
    }

    @Override
    public void onLoadMore() {
        // The index is increased before the check. For example, with pageCount 3 and pageIndex 3,
        // a pull makes it 4 and sends nothing.
        pageIndex++;
        if (pageIndex <= pageCount) // 未超过总页数时加载
            loadData();
    }

    @Override
    public void onResult(Result result) {
        try {
            if (result.getState() == LoadState.SUCCESS) {
                // Successful bodies for both tags are URL-decoded as UTF-8 before JSON parsing.
                String msg = URLDecoder.decode(result.getMessage(), "UTF-8");

                if (result.getTag() == 125) { // 加载评论列表
                    parseComments(msg);
                } else if (result.getTag() == 126) { // 提交评分
                    submitDialog.hide();
                    JSONObject json = new JSONObject(msg);
                    int status = json.getInt("status");

                    // A positive status counts as success and reloads page 1, so the list is
                    // replaced with fresh data.
                    if (status > 0) {
                        pageIndex = 1;
                        loadData();
                        ToastHelper.show("评论成功");
                    } else {
                        ToastHelper.show("评论失败");
                    }
                }
            } else if (result.getTag() == 125) { // 加载评论列表失败
                // Undoes the increment from onLoadMore so the failed page is asked for again on
                // the next pull; page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopLoad();
                loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
            } else if (result.getTag() == 126) { // 提交评分失败
                submitDialog.hide();
                ToastHelper.show("评论失败");
            }
        } catch (Exception e) {
            // Any exception, including a decode or JSON error, is only logged, and loaded is still
            // cleared below.
            e.printStackTrace();
        }

        // Cleared after every reply, whether it succeeded or failed, to mark that no request is in
        // flight.
        loaded = false;
    }

    @Override
    public void onInfoLoaded(UserProfile userProfile) {
        // The popup may not exist yet if it was never opened; showGuardPopup sets the name again
        // each time it shows the popup.
        if (guardPopup != null) {
            guardPopup.setUserName(userProfile.getUsername());
        }
    }

    @Override
    public void onSubmit(CommentPopup popup, HashMap scoresParam) {
        if (submitDialog == null) {
            submitDialog = new LoadingDialog(getActivity(), "评论提交中");
        }
        submitDialog.show();
        // The popup closes before the request goes out, and the outcome arrives in onResult under
        // tag 126.
        guardPopup.closePopup();
        request(scoresParam, 126);
    }

    @Override
    public void onInfoUpdated(UserProfile userProfile) {
        // Resets the popup after the profile changes, if the popup exists.
        if (guardPopup != null)
            guardPopup.reset();
    }

    @SuppressWarnings("unchecked")
    private void parseComments(String msg) {
        try {
            List<DrugInfo> data = new ArrayList<DrugInfo>();

            JSONObject jsonObj = new JSONObject(msg);
            // Ceiling division by the page size: 25 comments give 25 / 10 + 1 = 3 pages, 20 give
            // exactly 2, and 0 gives 0.
            int totalMessage = jsonObj.getInt("totalcount");
            // 根据总数计算总页数，每页10条
            pageCount = (totalMessage % 10 == 0 ? totalMessage / 10
                    : totalMessage / 10 + 1);
            // Load-more is offered only while a later page exists; on page 3 of 3 it is switched
            // off.
            if (pageIndex < pageCount) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }

            JSONArray datas = jsonObj.getJSONArray("datas");
            // An empty datas array shows the no-comments state on any page, and the adapter is
            // left untouched in that branch.
            if (datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject obj = datas.getJSONObject(i);
                    // The comment is stored in DrugInfo's slots by position: content as dosage,
                    // the treatment, service and price scores as strings in name, function and
                    // usage, the commenter as side effects, and the date as notes. Any reader of
                    // these objects has to use the same slots.
                    DrugInfo drugInfo = new DrugInfo();
                    drugInfo.setDosage(obj.getString("content")); // 内容
                    drugInfo.setName(String.valueOf(obj.getInt("treatment"))); // 疗效
                    drugInfo.setFunction(String.valueOf(obj.getInt("service"))); // 服务
                    drugInfo.setUsage(String.valueOf(obj.getInt("price"))); // 价格
                    drugInfo.setSideEffects(obj.getString("name")); // 名称
                    // Keeps only the text before the first space, which drops the time part when
                    // date and time are separated by a space.
                    drugInfo.setNotes(obj.getString("createdate").split(" ")[0]); // 时间
                    data.add(drugInfo);
                }

                // 显示成功
                loadLayout.showState(LoadState.SUCCESS);

                // 填入数据
                if (pageIndex == 1) {
                    // Page 1 sets hidden and replaces the adapter data; any later page appends to
                    // what is already shown.
                    hidden = true;
                    adapter.setData(data);
                } else {
                    adapter.appendData(data);
                }
                listView.stopLoad();
            } else {
                loadLayout.showState(LoadState.NODATA, "暂无评论", false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error, such as a missing totalcount or datas key, shows the load-fail state
            // with hidden false.
            loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", false);
        }
    }

    /**
     * 注册用户信息监听并创建适配器
     */
    private void setupAdapter() {
        ((HHApplication) getActivity().getApplication()).addUserInfoCallback(this);
        // Created in onCreate, before initViews attaches it to the list view.
        adapter = new CommentAdapter(getActivity(), 1);
    }

    /**
     * 初始化控件
     */
    private void initViews(View rootView) {
        anchorView = rootView.findViewById(R.id.fragment_popup_anchor);

        // 加载显示布局
        loadLayout = (RKLoadLayout) rootView
                .findViewById(R.id.comment_list_load_layout);
        loadLayout.setListener(this);

        // 设置listview
        listView = (RKXListView) rootView
                .findViewById(R.id.comment_list_list_view);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh stays off, and load-more stays off until parseComments finds more pages
        // than the current one.
        listView.setPullRefreshEnable(false); // 不使用下拉刷新
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);
        listView.setAdapter(adapter);

        // 动作按钮
        writeButton = (LinearLayout) rootView.findViewById(R.id.comment_list_write_ll);
        writeButton.setOnClickListener(this);

    }


    /**
     * 显示评分pop
     */
    private void showGuardPopup() {
        // Built once with the record and reused after that.
        if (guardPopup == null) {
            guardPopup = new CommentPopup(getActivity(), anchorView, healthyGuard, 5);
            guardPopup.setListener(this);
        }

        // 判断是否登陆来加载用户信息
        HHApplication app = (HHApplication) getActivity().getApplication();
        // Login is checked on every call, not only when the popup is created, so a user who logs
        // in later sees the popup with their name.
        if (app.isLoggedIn()) {
            UserProfile userProfile = app.getUserProfile();
            guardPopup.setUserName(userProfile.getUsername());
            guardPopup.showPopup();

        } else {
            // Logged-out users get the login popup; confirming it leads to onConfirm.
            showLoginPopup();
        }
    }


    /**
     * 显示登陆popup
     */
    private void showLoginPopup() {
        if (loginPopup == null) {
            loginPopup = new AnimatedPopupWindow(getActivity(), anchorView);
            loginPopup.setListener(this);
        }

        loginPopup.show();
    }
}
