/*
 * Caches a menu row's title and icon views so MenuAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.telrono.healthyhelper.module.system.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView title;
    ImageView icon;
    final MenuAdapter adapter;

    ViewHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }
}
