/*
 * Caches a drug row's views for DrugAdapter, including the phone label that setTextOrHide may
 * hide.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DrugHolder {
    final DrugAdapter adapter;

    ImageView icon;
    TextView name;
    TextView phone;
    TextView address;
    TextView phoneLabel;

    DrugHolder(DrugAdapter drugAdapter) {
        adapter = drugAdapter;
    }
}
