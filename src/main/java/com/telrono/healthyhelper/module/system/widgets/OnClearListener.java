/*
 * Callback that SearchHistoryListView invokes when its footer clear button is pressed.
 */
package com.telrono.healthyhelper.module.system.widgets;

public interface OnClearListener {

    public void onClear();
}
