/*
 * Finishes SearchPanel.hide after its delay: it removes the panel from layout and clears the
 * input, and the clearing in turn fires afterTextChanged.
 */
package com.telrono.healthyhelper.module.system.widgets;

import android.view.View;

class HideRunnable implements Runnable {
    final SearchPanel panel;

    HideRunnable(SearchPanel panel) {
        this.panel = panel;
    }

    public void run() {
        this.panel.setVisibility(View.GONE);
        this.panel.searchInput.setText("");
    }
}
