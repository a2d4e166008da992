/*
 * Startup screen. On creation it initializes ShareSDK, makes the startup SDK calls and starts the
 * version check through SplashVersionTask. After 2000 ms a SplashJumpTask calls jumpToNext. That
 * opens GuideActivity until the guide is recorded as shown, and HomeActivity after that, then
 * finishes the splash.
 */
package com.telrono.healthyhelper.module.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.umeng.a.f;
import com.umeng.fb.m;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.system.setting.AppSettings;

/**
 * 欢迎引导页面
 */
public class SplashActivity extends Activity {

    private LinearLayout bannerLayout;

    /**
     * Desc  跳转到下一页面。
     */
    protected void jumpToNext() {
        // GuideActivity是否应该启动?
        boolean isGuide = new AppSettings(this).isGuideShown();
        // The guide-shown flag is set by GuideActivity.enterHome on its first-run path.
        if (!isGuide) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so back cannot return to it.
        finish();
    }

    public void startUpdateService() {
        Intent service = new Intent(this, RKCheckVersionService.class);
        startService(service);
    }

    /**
     * Empty, so back is ignored while the splash waits.
     */
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ShareSDK.initSDK(this);

        f.a(false);

        f.c(this);
        new m(this).c();
        // 从服务端获取最新版本号
        SplashVersionTask versionTask = new SplashVersionTask(this);
        // The task's background step only starts the version-check service.
        versionTask.execute();

        bannerLayout = (LinearLayout) findViewById(R.id.ll_splash_banner);
        String s360 = getResources().getString(R.string.app_360);
        if ("360".equals(s360)) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        // 2.0s后再进入程序
        Handler handler = new Handler();
        // The Handler binds to the looper of the thread running onCreate, so jumpToNext runs on
        // the UI thread.
        handler.postDelayed(new SplashJumpTask(this), 2000);
    }
}
