/*
 * Caches the text view of one value row for ValueAdapter.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.widget.TextView;

class ValueHolder {
    final ValueAdapter adapter;

    TextView text;

    ValueHolder(ValueAdapter valueAdapter) {
        adapter = valueAdapter;
    }
}
