/*
 * Receives the popup and its text when the user taps submit.
 */
package com.telrono.healthyhelper.widgets;

public interface OnInputConfirmListener{
    void onInputConfirmed(TextInputPopup popup, String input);
}
