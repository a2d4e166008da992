/*
 * Shows the guide pages in a ViewPager with a circle indicator; enterHome leaves the guide. When
 * reached from startup, it records that the guide was shown and opens HomeActivity. When opened
 * from HomeActivity's about entry, it only finishes, returning to the existing home screen.
 */
package com.telrono.healthyhelper.module.system;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrinor.library.widgets.CirclePageIndicator;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.system.adapter.GuidePagerAdapter;
import com.telrono.healthyhelper.module.system.setting.AppSettings;

/**
 * Desc  引导页活动类。
 */
public class GuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);

        GuidePagerAdapter adapter = new GuidePagerAdapter(this.getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.vp_guide_slider);
        viewPager.setAdapter(adapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        // Stroke and fill use the same fully opaque color.
        pageIndicator.setStrokeColor(0xFF7EBD32);
        pageIndicator.setCircleColor(0xFF7EBD32);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(this);
    }

    /**
     * Desc  点击进入主页的按钮响应。
     */
    public void enterHome() {

        Intent lastPage = getIntent();
        // HomeActivity sets lastPage to "HomeActivity". A missing or different extra means the
        // first-run path.
        if (!"HomeActivity".equals(lastPage.getStringExtra("lastPage"))) {
            new AppSettings(this).setGuideShown(true);
            startActivity(new Intent(this, HomeActivity.class));
        }
        // The activity finishes in both cases, so back never returns to the guide.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Index 3, the fourth page, hides the indicator; any other page shows it again.
        if (position == 3) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
