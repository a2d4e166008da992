/*
 * Alternate retry callback, used by RKLoadLayout only when the listener is not an
 * OnReloadListener.
 */
package com.alrinor.library.widgets;

// RKLoadLayout的重试回调(医院、系统界面)
public interface OnRetryListener extends RKLoadLayout.Listener {
    void onRetry();
}
