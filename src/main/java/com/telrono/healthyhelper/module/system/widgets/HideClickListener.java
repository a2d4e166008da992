/*
 * Hides the search panel when the panel background itself is clicked, as registered in
 * SearchPanel.initViews.
 */
package com.telrono.healthyhelper.module.system.widgets;

import android.view.View;
import android.view.View.OnClickListener;

class HideClickListener implements OnClickListener {
    final SearchPanel panel;

    HideClickListener(SearchPanel panel) {
        this.panel = panel;
    }

    public void onClick(View v) {
        panel.hide();
    }
}
