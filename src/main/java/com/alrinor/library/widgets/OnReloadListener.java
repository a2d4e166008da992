/*
 * Retry callback that RKLoadLayout prefers when a listener implements both retry interfaces.
 */
package com.alrinor.library.widgets;

// RKLoadLayout的重试回调
public interface OnReloadListener extends RKLoadLayout.Listener {
    void onReload();
}
