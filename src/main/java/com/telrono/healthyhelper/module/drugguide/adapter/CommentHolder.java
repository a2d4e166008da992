/*
 * Caches one comment row's views for CommentAdapter; the three label fields are set only when the
 * adapter's type is 1 or 2.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.widget.TextView;

class CommentHolder {
    final CommentAdapter adapter;

    TextView quality;
    TextView service;
    TextView price;

    TextView qualityLabel;
    TextView serviceLabel;
    TextView priceLabel;

    TextView content;
    TextView phone;
    TextView time;

    CommentHolder(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }
}
