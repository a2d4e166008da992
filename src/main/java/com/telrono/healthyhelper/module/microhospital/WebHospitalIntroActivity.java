/*
 * Web page screen opened with a URL in the url extra; it labels the back button, wires it to back
 * navigation and loads that URL, with no content setup or network results of its own.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alrinor.library.net.Result;

/**
 * 医院详情网页
 */
public class WebHospitalIntroActivity extends BaseWebViewActivity {
    private String url;

    public WebHospitalIntroActivity() {
    }

    @Override
    protected void setupContent() {
    }

    @Override
    protected void setupButton(Button btnBack) {
        btnBack.setText("医院详情");
        btnBack.setOnClickListener(new IntroBackListener(this));
    }

    @Override
    public void onResult(Result result) {
    }

    /**
     * Loads the url field and ignores its parameter, so url has to be set before any call.
     */
    @Override
    protected void loadUrl(String url1) {
        super.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        loadUrl(url);
    }
}
