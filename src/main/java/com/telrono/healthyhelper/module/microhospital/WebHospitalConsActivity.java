/*
 * Web page screen opened with a URL in the urlcons extra; it labels the back button, wires it to
 * back navigation and loads that URL, with no content setup or network results of its own.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alrinor.library.net.Result;

public class WebHospitalConsActivity extends BaseWebViewActivity {
    private String url;

    public WebHospitalConsActivity() {
    }

    @Override
    protected void setupContent() {
    }

    @Override
    protected void setupButton(Button btnBack) {
        btnBack.setText("医院咨询");
        btnBack.setOnClickListener(new ConsBackListener(this));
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
        url = intent.getStringExtra("urlcons");
        loadUrl(url);
    }
}
