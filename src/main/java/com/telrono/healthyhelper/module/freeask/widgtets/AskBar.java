/*
 * Builds a reply bar in code. The input row holds a voice/keyboard toggle, a text field (or a
 * SpeakButton in its place), a picture preview, a picture button and a send button, and a hidden
 * album/camera panel sits below it. Clicks come back to onClick, which either changes the bar's
 * own state or hands the action to the AskBarListener. A finished recording arrives through
 * onResult and becomes onVoiceSubmit. hasPic records whether setImageBitmap has put a picture in
 * the preview, and it is passed with each text submit.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrinor.library.util.DensityUtils;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;

/**
 * 问题详情的回复栏：文字（可带一张图片）或按住说话提交语音
 */
public class AskBar extends LinearLayout implements View.OnClickListener, View.OnTouchListener, OnResultListener {

    private Button voiceButton;
    private EditText input;
    private SpeakButton speakButton;
    private ImageView preview;
    private Button photoButton;
    private Button sendButton;
    private LinearLayout photoPanel;
    private Button albumButton;
    private Button cameraButton;
    /**
     * True while the speak button replaces the text field.
     */
    private boolean voiceMode;
    private boolean hasPic;
    private AskBarListener listener;

    public AskBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Side of the square icon buttons and the preview: 40 dp converted to pixels.
        int size = DensityUtils.dpToPx(context, 40.0F);

        voiceButton = new Button(context);
        voiceButton.setBackgroundResource(R.drawable.selector_btn_voice);
        voiceButton.setText("语音");
        inputRow.addView(voiceButton, new LayoutParams(size, size));
        input = new EditText(context);
        // Zero width with weight 1 lets the text field take whatever space the fixed-size buttons
        // leave. The speak button uses the same slot when shown.
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speakButton = new SpeakButton(context);
        speakButton.setBackgroundResource(R.drawable.selector_btn_speak);
        speakButton.setOnResultListener(this);
        speakButton.setVisibility(GONE);
        inputRow.addView(speakButton, new LayoutParams(0, size, 1));
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preview.setVisibility(GONE);
        inputRow.addView(preview, new LayoutParams(size, size));
        photoButton = new Button(context);
        photoButton.setBackgroundResource(R.drawable.selector_btn_input_img);
        photoButton.setText("图片");
        inputRow.addView(photoButton, new LayoutParams(size, size));
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputRow.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        photoPanel = new LinearLayout(context);
        photoPanel.setVisibility(GONE);
        addView(photoPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        albumButton = new Button(context);
        albumButton.setText("相册");
        photoPanel.addView(albumButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cameraButton = new Button(context);
        cameraButton.setText("拍照");
        photoPanel.addView(cameraButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        voiceButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    public void setRKAskListener(AskBarListener listener) {
        this.listener = listener;
    }

    // 点击内容区域时收起输入栏
    public void setContainer(View container) {
        // The listener returns false, so the container still handles the touch after the bar
        // collapses.
        container.setOnTouchListener(this);
    }

    public void setImageBitmap(Bitmap bitmap) {
        preview.setImageBitmap(bitmap);
        preview.setVisibility(VISIBLE);
        hasPic = true;
        // Closes the album/camera panel once a picture is set.
        photoPanel.setVisibility(GONE);
    }

    public void collapse() {
        photoPanel.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window this bar is attached to.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    // 提交成功后清空
    public void reset() {
        input.setText("");
        // After clearing the preview and hasPic, the next send needs new text or a new picture.
        preview.setImageBitmap(null);
        preview.setVisibility(GONE);
        hasPic = false;
        collapse();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        collapse();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == voiceButton) {
            // Switching modes closes the picture panel and the keyboard first.
            collapse();
            voiceMode = !voiceMode;
            voiceButton.setBackgroundResource(voiceMode ? R.drawable.selector_btn_keyboard : R.drawable.selector_btn_voice);
            voiceButton.setText(voiceMode ? "键盘" : "语音");
            input.setVisibility(voiceMode ? GONE : VISIBLE);
            speakButton.setVisibility(voiceMode ? VISIBLE : GONE);
        } else if (v == photoButton) {
            // Opens or closes the picture panel without needing a listener.
            photoPanel.setVisibility(photoPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (listener == null) {
            return;
        } else if (v == albumButton) {
            listener.onPickPhoto();
        } else if (v == cameraButton) {
            listener.onTakePhoto();
        } else if (v == sendButton) {
            String content = input.getText().toString().trim();
            // Send is refused with a toast only when StringUtils.isEmpty reports the trimmed text
            // empty and no picture is attached. A picture alone passes with whatever text there
            // is.
            if (StringUtils.isEmpty(content) && !hasPic) {
                ToastHelper.show("请输入回复内容");
            } else {
                // Sending does not clear the bar itself; the input and preview stay until reset is
                // called.
                listener.onTextSubmit(content, hasPic);
            }
        }
    }

    // 录音完成
    @Override
    public void onResult(String filePath) {
        // The recording is dropped when no listener is set.
        if (listener != null) {
            listener.onVoiceSubmit(filePath);
        }
    }
}
