/*
 * Shows, hides and swaps the icon of the compass image found under the given parent. show and hide
 * use GONE, so the image takes no space while hidden.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * 导航界面的指南针
 */
class CompassView {

    private ImageView compassImage;

    CompassView(Context context, View parent) {
        compassImage = (ImageView) parent.findViewById(R.id.menu_compass);
    }

    void show() {
        compassImage.setVisibility(View.VISIBLE);
    }

    void hide() {
        compassImage.setVisibility(View.GONE);
    }

    void setDayMode(boolean dayMode) {
        // Drawables come from JarUtils' resources rather than the passed context: the day icon
        // when dayMode is true, the night icon otherwise.
        compassImage.setImageDrawable(JarUtils.getResources().getDrawable(
                dayMode ? R.drawable.nsdk_rg_compass_day : R.drawable.nsdk_rg_compass_night));
    }
}
