/*
 * Holds one hospital row's photo, name, address, level, rating and badge views, found once at
 * inflation and reused by HospitalAdapter.getView.
 */
package com.telrono.healthyhelper.module.microhospital.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.widgets.RKRatingBar;

class HospitalViewHolder {

    ImageView photo;
    TextView name;
    TextView address;
    TextView level;
    RKRatingBar rating;
    ImageView badge;

    final HospitalAdapter owner;

    HospitalViewHolder(HospitalAdapter hospitaladapter) {
        owner = hospitaladapter;
    }
}
