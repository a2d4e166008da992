/*
 * Holds the source, author and summary views of one ConsultRecordAdapter row, kept as the row's
 * tag.
 */
package com.telrono.healthyhelper.module.healthyguard.adapter;

import android.widget.TextView;

class ConsultViewHolder {
    TextView source;
    TextView author;
    TextView summary;

    final ConsultRecordAdapter adapter;
    
    ConsultViewHolder(ConsultRecordAdapter adapter) {
    	this.adapter = adapter;
    }
}
