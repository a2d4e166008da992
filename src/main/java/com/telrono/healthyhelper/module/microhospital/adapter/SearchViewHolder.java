/*
 * Caches a search row's header layout, header text and item text views so SearchableListAdapter
 * can reuse inflated rows.
 */
package com.telrono.healthyhelper.module.microhospital.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class SearchViewHolder {

    LinearLayout headerLayout;
    TextView item;
    TextView headerText;

    final SearchableListAdapter owner;

    SearchViewHolder(SearchableListAdapter searchablelistadapter) {
        owner = searchablelistadapter;
    }
}
