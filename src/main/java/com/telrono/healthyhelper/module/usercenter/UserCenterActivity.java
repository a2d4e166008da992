/*
 * Shows the signed-in user's profile, health-coin points and check-in status, and links to the
 * other user-center screens. The profile object is taken from the application in onCreate and
 * redrawn from that reference on every resume. Two requests share one loading dialog and return to
 * onResult by tag: tag 1 fetches points and check-in state on open, and tag 2 performs the
 * check-in. Logout, exit and a password-change result of 122 all clear the application's profile.
 * Logout and exit are confirmed through PhotoPickerDialog instances that onItemSelected tells
 * apart by reference.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.prefs.UserPreferences;
import com.telrono.healthyhelper.widgets.DateSelectListener;
import com.telrono.healthyhelper.widgets.PhotoPickerDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人中心
 * 
 */
public class UserCenterActivity extends SwipeStatsActivity implements
        View.OnClickListener, DateSelectListener {
    // 是否已签到
    private boolean signedIn = false;
    // 加载
    private LoadingDialog dialog;
    // 个人信息
    private UserProfile userModel;
    // 注销、退出对话框
    private PhotoPickerDialog logoutDialog;
    /**
     * Both dialogs are built lazily on first tap, and a built dialog is reused on later taps.
     */
    private PhotoPickerDialog exitDialog;

    private ImageView imgUserHead;
    private TextView txtNickname;
    private TextView txtSex;
    private TextView txtAge;
    /**
     * This TextView serves as the check-in label; its text follows signedIn.
     */
    private TextView btnSignin;
    private TextView txtPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);

        // Order matters here: refreshUserViews inside initViews reads userModel, and
        // requestUserInfo needs its username.
        loadUserModel();
        initViews();
        requestUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the reference loaded in onCreate; the profile is not fetched again from the
        // application.
        refreshUserViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code used for ModifyPasswordActivity; only result 122 signs out, and
        // any other result leaves the page unchanged.
        if (requestCode == 121
                && resultCode == 122) {
            ((HHApplication) getApplication()).setUserProfile(null);
            
            UserPreferences preferences = new UserPreferences(this);
            preferences.setAutoLogin(false);
            // Auto-login is turned off and the saved password blanked before the login screen
            // opens, then this page finishes.
            preferences.setPassword("");
            startActivity(new Intent(this, LoginActivity.class));
            
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topbar_back:
            onBackPressed();
            break;
        case R.id.ui_block:
            startActivity(new Intent(this, UserInfoActivity.class));
            break;
        case R.id.ui_badge:
            startActivity(new Intent(this, DailyTaskActivity.class));
            break;
        case R.id.ui_account:
            startActivity(new Intent(this, AccountActivity.class));
            break;
        case R.id.ui_collect: // 我的收藏
            startActivity(new Intent(this, MyCollectMsgActivity.class));
            break;
        case R.id.ui_btn_signin:
            requestCheckIn();
            break;
        case R.id.ui_my_question:
            startActivity(new Intent(this, MyQuestionsActivity.class));
            break;
        case R.id.ui_btn_modifypwd:
            startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 121);
            break;
        case R.id.ui_log_out:
            if (logoutDialog == null) {
                logoutDialog = new PhotoPickerDialog(this,
                        findViewById(R.id.container));
                logoutDialog.setTitle("注销");
                logoutDialog.setListener(this);
            }
            logoutDialog.show();
            break;
        case R.id.ui_exit_app:
            if (exitDialog == null) {
                exitDialog = new PhotoPickerDialog(this,
                        findViewById(R.id.container));
                exitDialog.setTitle("退出");
                exitDialog.setListener(this);
            }
            exitDialog.show();
            break;
        }
    }

    @Override
    public void onResult(Result result) {
        String text = result.getMessage();
        // The tag 1 reply carries point and qiandao in datas[0]; a qiandao of 1 sets signedIn.
        if (result.getTag() == 1) {
            // 获取健康币和信息是否签到
            if (result.getState() == LoadState.SUCCESS) {
                try {
                    JSONObject jO = new JSONObject(text);
                    JSONArray array = jO.getJSONArray("datas");
                    JSONObject obj = array.getJSONObject(0);
                    int point = obj.getInt("point");
                    int sign = obj.getInt("qiandao");
                    userModel.setPoint(point);
                    txtPoints.setText(userModel.getPoint() + " "
                            + getString(R.string.health_currency));
                    signedIn = (sign == 1);
                    btnSignin.setText(signedIn ? "已签到" : "签到");
                    if (signedIn)
                        btnSignin.setTextColor(Color.RED);
                } catch (JSONException e) {
                    // A parse failure is only logged; the views keep their previous values and no
                    // toast appears.
                    e.printStackTrace();
                }
            } else {
                ToastHelper.show("同步健康币数据失败");
            }
        } else if (result.getTag() == 2) {
            // 签到请求
            if (result.getState() == LoadState.SUCCESS) {
                try {
                    JSONObject jO = new JSONObject(text);
                    // The tag 2 reply has point and status at the top level, and points are
                    // applied before status is checked, so they update even when status is 0.
                    int point = jO.getInt("point");
                    int status = jO.getInt("status");
                    userModel.setPoint(point);
                    txtPoints.setText(userModel.getPoint() + " "
                            + getString(R.string.health_currency));
                    // A status of 1 marks success, 0 reports an earlier check-in, and any other
                    // value asks the user to retry.
                    if (status == 1) {
                        signedIn = true;
                        btnSignin.setText("已签到");
                        btnSignin.setTextColor(Color.RED);
                    } else if (status == 0) {
                        ToastHelper.show("您已经签到过了");
                    } else {
                        ToastHelper.show("网络不给力，请重新签到");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.show("网络不给力，请重新签到");
                }
            } else {
                ToastHelper.show("网络不给力，请重新签到");
            }
        }
        // Hidden after either tag; both requests create the dialog before calling request, so it
        // is non-null here.
        dialog.hide();
    }

    @Override
    public void onItemSelected(PhotoPickerDialog dialog, int resId) {
        HHApplication application = (HHApplication) getApplication();
        // The profile is cleared for both dialogs before branching, and resId is not consulted, so
        // any selected item confirms.
        application.setUserProfile(null);
        if (dialog == logoutDialog) {
            // 设置自动登录为false
            UserPreferences preferences = new UserPreferences(this);
            // Logout turns off auto-login and finishes; unlike the password-change path, it does
            // not open LoginActivity.
            preferences.setAutoLogin(false);
            finish();
        } else if (dialog == exitDialog) {
            application.exitApp();
        }
    }

    private void loadUserModel() {
        userModel = ((HHApplication) getApplication()).getUserProfile();
    }

    private void initViews() {
        // 顶部
        Button btnTopbackBtn = (Button) findViewById(R.id.topbar_back);
        btnTopbackBtn.setText(R.string.user_center);
        btnTopbackBtn.setOnClickListener(this);
        // 初始构造用户资料信息
        imgUserHead = (ImageView) findViewById(R.id.ui_img);
        txtNickname = (TextView) findViewById(R.id.ui_nickname);
        txtSex = (TextView) findViewById(R.id.ui_sex);
        txtAge = (TextView) findViewById(R.id.ui_age);
        btnSignin = (TextView) findViewById(R.id.ui_txt_signin);
        // 用户健康币
        txtPoints = (TextView) findViewById(R.id.ui_points);
        // 将用户个人信息填入
        refreshUserViews();
    }

    /**
     * 刷新用户信息界面
     */
    private void refreshUserViews() {
        ImageLoader.getInstance().displayImage(userModel.getImgUrl(),
                imgUserHead, R.drawable.userhead_default);
        txtNickname.setText(userModel.getNickname());
        txtSex.setText(userModel.getSex());
        // For example, an age of 30 is shown as 30岁.
        txtAge.setText(userModel.getAge() + "岁");
        txtPoints.setText(userModel.getPoint() + " "
                + getString(R.string.health_currency));
    }

    /**
     * 获取健康币和是否签到
     */
    private void requestUserInfo() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();
        HashMap<String, String> param = new HashMap<String, String>();
        // This call uses the module name AppUserV4 while check-in uses appuserv3; both send the
        // username as name.
        param.put("m", "AppUserV4");
        param.put("name", userModel.getUsername());
        param.put("type", "info");
        request(param, 1);
    }

    /**
     * 进行签到请求
     */
    private void requestCheckIn() {
        // Once either reply has set signedIn, this flag skips the request entirely.
        if (signedIn) {
            ToastHelper.show("您已经签到过了");
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.show();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("m", "appuserv3");
            param.put("type", "qiandao");
            param.put("name", userModel.getUsername());

            // Tag 2 routes the reply to the check-in branch of onResult.
            request(param, 2);
        }
    }
}
