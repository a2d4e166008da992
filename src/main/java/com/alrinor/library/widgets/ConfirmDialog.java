/*
 * Shows a title-less dialog with a message and up to two buttons. A button stays hidden until its
 * setter gives it text and a listener.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.library.R;

// 确认对话框：消息和确定、取消两个按钮，点击后关闭
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog);
        // Both buttons start hidden, so only the ones configured through a setter appear.
        findViewById(R.id.dialog_btn_ok).setVisibility(View.GONE);
        findViewById(R.id.dialog_btn_cancel).setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_msg)).setText(message);
    }

    public void setPositiveButton(String text, ButtonClickListener listener) {
        setButton(R.id.dialog_btn_ok, text, listener);
    }

    public void setNegativeButton(String text, ButtonClickListener listener) {
        setButton(R.id.dialog_btn_cancel, text, listener);
    }

    /**
     * Calling a setter again replaces that button's text and click handler.
     */
    private void setButton(int id, String text, final ButtonClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. A null listener just closes
                // the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
