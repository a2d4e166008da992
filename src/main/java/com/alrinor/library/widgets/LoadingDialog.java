/*
 * Title-less loading dialog whose text comes from the layout unless a non-null message is passed
 * in.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.alrinor.library.R;

// 模态加载对话框
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_loading_dialog);
        if (message != null) {
            ((TextView) findViewById(R.id.text)).setText(message);
        }
        // Starts non-dismissible, so back presses and outside touches do nothing and code must
        // call dismiss.
        setDismissible(false);
    }

    // 是否可以按返回键或点击外部关闭
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
