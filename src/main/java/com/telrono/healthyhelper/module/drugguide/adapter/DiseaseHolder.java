/*
 * Caches a disease row's icon and name views, kept as the row's tag by DiseaseAdapter.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DiseaseHolder {
    final DiseaseAdapter adapter;
    ImageView icon;
    TextView name;

    DiseaseHolder(DiseaseAdapter diseaseAdapter) {
        adapter = diseaseAdapter;
    }
}
