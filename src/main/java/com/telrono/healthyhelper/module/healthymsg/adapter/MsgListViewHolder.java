/*
 * Caches one comment row's icon, title, subtitle and summary views so that MsgListAdapter looks
 * them up only when the row is inflated.
 */
package com.telrono.healthyhelper.module.healthymsg.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MsgListViewHolder {

    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView summary;

    final MsgListAdapter adapter;

    MsgListViewHolder(MsgListAdapter adapter) {
        this.adapter = adapter;
    }

}
