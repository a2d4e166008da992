/*
 * Holds one brand row's name and icon views, stored as the row's tag by BrandAdapter.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BrandHolder {
    final BrandAdapter adapter;

    TextView name;
    ImageView icon;

    BrandHolder(BrandAdapter brandAdapter) {
        adapter = brandAdapter;
    }
}
