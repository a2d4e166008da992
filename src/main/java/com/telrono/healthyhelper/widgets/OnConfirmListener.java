/*
 * Called when the user taps confirm in AnimatedPopupWindow.
 */
package com.telrono.healthyhelper.widgets;

public interface OnConfirmListener {
    void onConfirm();
}
