/*
 * Caches one message row's icon, title and summary views so that MsgItemAdapter looks them up only
 * once for each inflated row.
 */
package com.telrono.healthyhelper.module.healthymsg.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MsgItemViewHolder {

    ImageView icon;
    TextView title;
    TextView summary;

    final MsgItemAdapter adapter;

    MsgItemViewHolder(MsgItemAdapter adapter) {
        this.adapter = adapter;
    }
}
