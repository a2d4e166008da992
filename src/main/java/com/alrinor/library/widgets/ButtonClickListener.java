/*
 * Receives the clicked button after ConfirmDialog has already dismissed itself.
 */
package com.alrinor.library.widgets;

import android.view.View;

// ConfirmDialog的按钮回调
public interface ButtonClickListener {
    void onClick(View v);
}
