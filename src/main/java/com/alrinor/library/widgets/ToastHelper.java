/*
 * Shows short toasts through the application instance, so no activity is needed. The presets reuse
 * RKLoadLayout's three failure strings plus a system-error label. Creating a Toast needs a Looper
 * thread, normally the main thread.
 */
package com.alrinor.library.widgets;

import android.widget.Toast;

import com.alrinor.library.R;
import com.alrinor.library.base.NetApplication;

// 全局提示
public class ToastHelper {

    public static void show(String msg) {
        Toast.makeText(NetApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showError() {
        show(NetApplication.getInstance().getString(R.string.label_system_error));
    }

    public static void showFailure() {
        show(NetApplication.getInstance().getString(R.string.load_loadfail));
    }

    public static void showNetworkError() {
        show(NetApplication.getInstance().getString(R.string.load_unnet));
    }

    public static void showDataError() {
        show(NetApplication.getInstance().getString(R.string.load_nodata));
    }
}
