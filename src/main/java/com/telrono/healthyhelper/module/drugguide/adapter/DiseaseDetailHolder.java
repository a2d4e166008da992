/*
 * Caches a detail row's title and content views, kept as the row's tag by DiseaseDetailAdapter.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.widget.TextView;

class DiseaseDetailHolder {
    final DiseaseDetailAdapter adapter;

    TextView title;
    TextView content;

    DiseaseDetailHolder(DiseaseDetailAdapter diseaseDetailAdapter) {
        adapter = diseaseDetailAdapter;
    }
}
