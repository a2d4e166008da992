/*
 * A text field and a send button arranged in a horizontal row and built in code. Sending starts
 * disabled, so the owner must call setUseable(true) before the user can type.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alrinor.library.util.StringUtils;

/**
 * 在线咨询对话的输入栏：文字输入和发送
 */
public class AskBarForIM extends LinearLayout implements View.OnClickListener {

    private EditText input;
    private Button sendButton;
    private AskBarListener listener;

    public AskBarForIM(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        // A width of zero with weight 1 lets the field take all the space the button leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 历史记录加载完成前不能输入
        setUseable(false);
    }

    public void setRKAskListener(AskBarListener listener) {
        this.listener = listener;
    }

    public void setUseable(boolean useable) {
        input.setEnabled(useable);
        sendButton.setEnabled(useable);
    }

    public void clearInput() {
        input.setText("");
    }

    // 收起软键盘
    public void collapse() {
        // Uses this view's window token, so the keyboard is hidden only while the bar is attached
        // to a window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Only trimmed text is sent. Blank input sends nothing, and the field is not cleared here,
        // so the listener should call clearInput once the message is accepted.
        String content = input.getText().toString().trim();
        if (!StringUtils.isEmpty(content) && listener != null) {
            // The hasPic flag is always false from this bar.
            listener.onTextSubmit(content, false);
        }
    }
}
