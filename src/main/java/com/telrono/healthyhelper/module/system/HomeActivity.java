/*
 * Main screen: a grid of feature entries, a header for the signed-in user, a drop-down menu, a
 * search panel and a scan button. At creation it starts push. If auto login is saved, it shows the
 * cached avatar and sends the stored credentials again as a request with tag 1. Request replies
 * come back through onResult, where tag 1 is the login reply and any other tag is a search reply
 * for the panel. User changes from the application arrive through the registered UserInfoCallback
 * methods and onResume. Back closes the search panel first; otherwise a second press within 2500
 * ms is needed to exit.
 */
package com.telrono.healthyhelper.module.system;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.imageloader.ImageLoader;
import com.umeng.fb.m;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.app.push.PushHelper;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.drugguide.DrugGuideActivity;
import com.telrono.healthyhelper.module.drugguide.ScanActivity;
import com.telrono.healthyhelper.module.freeask.FreeAskActivity;
import com.telrono.healthyhelper.module.healthyguard.HealthyGuardActivity;
import com.telrono.healthyhelper.module.healthymsg.HealthyMsgsActivity;
import com.telrono.healthyhelper.module.healthytool.HealthyToolsActivity;
import com.telrono.healthyhelper.module.microhospital.MicroHospitalActivity;
import com.telrono.healthyhelper.module.nearbyhospital.NearbyHospitalActivity;
import com.telrono.healthyhelper.module.system.adapter.MenuAdapter;
import com.telrono.healthyhelper.module.system.model.SearchItem;
import com.telrono.healthyhelper.module.system.widgets.SearchPanel;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.UserCenterActivity;
import com.telrono.healthyhelper.module.usercenter.UserInfoCallback;
import com.telrono.healthyhelper.module.usercenter.login.LoginTask;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.prefs.UserPreferences;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc  主活动类。
 */
public class HomeActivity extends SwipeStatsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UserInfoCallback {

    private View userInfoView;
    private TextView hintView;

    private ImageView avatarView;
    private TextView titleView;

    private PopupWindow menuPopup;
    private ImageButton menuButton;

    /**
     * Presses counted toward the double-back exit. It is only ever 0 or 1.
     */
    private int backPressCount = 0;
    /**
     * Time in ms of the first back press, compared against the 2500 ms window.
     */
    private long lastBackTime;

    private SearchPanel categoryPanel;

    /**
     * Holds the saved credentials. It is only created on the auto-login path, and onResult's tag 1
     * branch parses the reply with it.
     */
    private LoginTask requestBuilder;

    private void initPush() {
        PushHelper.startPushIfNeeded(this);
    }

    private void initViews() {
        GridView gridView = (GridView) findViewById(R.id.gv_app_list);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(new MenuAdapter(this));

        findViewById(R.id.iv_home_search).setOnClickListener(this);
        menuButton = (ImageButton) findViewById(R.id.ib_app_menu);
        menuButton.setOnClickListener(this);
        findViewById(R.id.iv_home_scan).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_home_avatar);
        avatarView.setOnClickListener(this);
        hintView = (TextView) findViewById(R.id.tv_home_hint);
        userInfoView = findViewById(R.id.home_user_info);
        userInfoView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_home_title);

        HHApplication app = (HHApplication) getApplication();
        // Paired with removeUserInfoCallback in onDestroy.
        app.addUserInfoCallback(this);

        UserPreferences prefs = new UserPreferences(this);
        // With auto login saved, the header shows the cached avatar at once while the stored
        // username and password are sent again. The reply arrives in onResult with tag 1.
        if (prefs.getAutoLogin()) {
            userInfoView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(prefs.getUserIcon(), avatarView, R.drawable.avatar_default);
            String username = prefs.getUsername();
            String password = prefs.getPassword();
            requestBuilder = new LoginTask();
            requestBuilder.setCredentials(username, password);
            loadData();
        }
    }

    /**
     * Desc  加载用户信息。
     */
    private void loadData() {
        // Tag 1 marks the login request, so onResult can tell it apart from searches, which go
        // through request without a tag.
        this.request(requestBuilder.buildParams(), 1);
    }

    private void initMenuPopup() {
        View rootView = View.inflate(this, R.layout.home_menu_layout, null);
        menuPopup = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup or a back press dismiss it. The empty BitmapDrawable supplies that background
        // without drawing anything.
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources()));
        menuPopup.update();

        // The menu entries share this activity's onClick, which dismisses the popup before
        // handling the entry.
        rootView.findViewById(R.id.tv_app_about).setOnClickListener(this);
        rootView.findViewById(R.id.tv_app_suggest).setOnClickListener(this);
        rootView.findViewById(R.id.tv_app_update).setOnClickListener(this);
        rootView.findViewById(R.id.tv_app_tools).setOnClickListener(this);
    }

    private void toggleMenu() {

        // The popup is built on the first menu tap and reused after that.
        if (menuPopup == null) {
            initMenuPopup();
        }

        if (!menuPopup.isShowing()) {
            menuPopup.showAsDropDown(menuButton);
        } else {
            menuPopup.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        // An open search panel takes the back press, and only otherwise does the exit counting
        // run.
        if (categoryPanel != null && categoryPanel.isShowing()) {
            categoryPanel.hide();
        } else {
            exitOnDoubleBack();
        }
    }

    public void exitOnDoubleBack() {
        // The first press arms the exit and shows a toast. A second press within 2500 ms clears
        // the user profile and exits, while a later one counts as a new first press. Example:
        // presses at 0 ms and 3000 ms give 3000, which is not below 2500, so the count resets and
        // the recursive call records 3000 as the new first press and shows the toast again.
        if (backPressCount == 0) {
            backPressCount++;
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            backPressCount = 0;
            if ((System.currentTimeMillis() - lastBackTime) < 2500) {
                HHApplication app = (HHApplication) getApplication();
                app.setUserProfile((UserProfile) null);
                app.exitApp();
            } else {
                exitOnDoubleBack();
            }
        }
    }

    /**
     * Desc  处理网络请求结果。
     */
    @Override
    public void onResult(Result result) {
        // For the login reply, a parsed profile goes to the application, while a failed parse
        // restores the logged-out avatar and hint. The user info block is hidden in both cases.
        if (result.getTag() == 1) {
            UserProfile userInfo = requestBuilder.parseResponse(result);
            if (userInfo != null) {
                HHApplication app = (HHApplication) getApplication();
                app.setUserProfile(userInfo);
            } else {
                avatarView.setImageResource(R.drawable.avatar_login_icon);
                hintView.setVisibility(View.VISIBLE);
            }

            userInfoView.setVisibility(View.GONE);
        } else if (result.getState() != LoadState.SUCCESS) {
            // A failed search load shows empty results. This branch assumes categoryPanel was
            // already created by the search button.
            categoryPanel.showResults(null);
        } else {
            try {
                // The reply is URL-encoded UTF-8 JSON, and each object in its "datas" array
                // becomes a SearchItem with id, name and type. Any decoding or JSON error shows
                // empty results instead.
                String content = URLDecoder.decode(result.getMessage(), "UTF-8");
                JSONArray array = new JSONObject(content).getJSONArray("datas");

                ArrayList<SearchItem> items = new ArrayList<SearchItem>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SearchItem item = new SearchItem();
                    item.setId(object.getInt("id"));
                    item.setName(object.getString("name"));
                    item.setType(object.getInt("type"));
                    items.add(item);
                }

                categoryPanel.showResults(items);
            } catch (Exception e) {
                e.printStackTrace();
                categoryPanel.showResults(null);
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Any click, whether on a menu entry or not, first closes an open menu popup.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        switch (v.getId()) {
            case R.id.iv_home_scan:// 跳转扫描页面
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.iv_home_avatar:
                HHApplication app = (HHApplication) getApplication();
                Intent intent = new Intent();
                // When not logged in, the avatar opens LoginActivity with a lastPage extra; when
                // logged in, it opens the user center.
                if (!app.isLoggedIn()) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("lastPage", 110);
                    startActivity(intent);
                } else {
                    intent.setClass(this, UserCenterActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ib_app_menu: // 弹出菜单
                toggleMenu();
                break;
            case R.id.iv_home_search: // 查找
                // The panel is created once, added full-screen over the content, and reused on
                // later taps.
                if (categoryPanel == null) {
                    categoryPanel = new SearchPanel(this);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    addContentView(categoryPanel, params);
                }
                categoryPanel.show();
                break;
            case R.id.tv_app_about:
                Intent intent_about = new Intent(this, GuideActivity.class);
                // This lastPage marker makes GuideActivity.enterHome just finish instead of
                // starting another HomeActivity.
                intent_about.putExtra("lastPage", "HomeActivity");
                startActivity(intent_about);
                break;
            case R.id.tv_app_suggest:
                new m(this).f();
                break;
            case R.id.tv_app_update:
                Intent intent_update = new Intent(this, RKCheckVersionService.class);
                // This is the same service SplashActivity starts, here with isNeedTip set to true.
                intent_update.putExtra("isNeedTip", true);
                startService(intent_update);
                break;
            case R.id.tv_app_tools:
                Intent toolIntent = new Intent(this, HealthyToolsActivity.class);
                startActivity(toolIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The base activity's swipe handling is turned off for this screen.
        this.setSwipeEnabled(false);
        // Push starts before the views are set up; initViews may already send the auto-login
        // request.
        initPush();
        initViews();
    }

    @Override
    protected void onDestroy() {
        HHApplication app = (HHApplication) getApplication();
        app.removeUserInfoCallback(this);
        // Stops ShareSDK, which SplashActivity initialized at startup.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();

        // Positions follow the order of the grid items. A position outside 0 to 5 leaves the
        // intent without a target class.
        switch (position) {
            case 0:
                intent.setClass(this, FreeAskActivity.class);
                break;
            case 1:
                intent.setClass(this, NearbyHospitalActivity.class);
                break;
            case 2: // 用药指导
                intent.setClass(this, DrugGuideActivity.class);
                break;
            case 3:
                intent.setClass(this, MicroHospitalActivity.class);
                break;
            case 4:
                intent.setClass(this, HealthyMsgsActivity.class);
                break;
            case 5:
                intent.setClass(this, HealthyGuardActivity.class);
                break;
        }

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        HHApplication app = (HHApplication) getApplication();
        // Refreshes the header each time the screen returns, so a profile set while it was hidden
        // is shown.
        if (app.isLoggedIn()) {
            showUserInfo(app.getUserProfile());
        }
    }

    @Override
    public void onInfoLoaded(UserProfile info) {
        showUserInfo(info);
    }

    /**
     * Desc  搜索应用。
     */
    public void searchApp(String keyword) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageindex", "1");
        params.put("pagesize", "30");
        params.put("keyword", keyword);
        // A fixed query for the first page of 30 items, sent through request without a tag, unlike
        // the tag-1 login.
        params.put("type", "list");
        params.put("m", "AppSo");
        this.request(params);
    }

    @Override
    public void onInfoUpdated(UserProfile info) {
        // Resets the header to the logged-out look: login icon, hint, and the app name as title.
        avatarView.setImageResource(R.drawable.avatar_login_icon);
        hintView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.app_name);
    }

    public void showUserInfo(UserProfile info) {
        hintView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(info.getImgUrl(), avatarView, R.drawable.avatar_placeholder);

        // The nickname is preferred. Only a null nickname falls back to the username, so an empty
        // nickname is still shown.
        if (info.getNickname() == null) {
            titleView.setText(info.getUsername());
        } else {
            titleView.setText(info.getNickname());
        }

    }

}
