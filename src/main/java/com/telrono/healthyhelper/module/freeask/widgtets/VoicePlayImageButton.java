/*
 * An image button that cycles three voice frames while audio plays and shows the still icon
 * otherwise. startPlayAnimation and stopPlayAnimation only swap the drawable, so the caller must
 * call them when playback starts and when it ends.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.widgets.WordImageButton;

/**
 * 语音消息的播放按钮，播放时显示动画
 */
public class VoicePlayImageButton extends WordImageButton {

    private static final int[] FRAMES = {R.drawable.icon_yuyin_001, R.drawable.icon_yuyin_002, R.drawable.icon_yuyin_003};

    public VoicePlayImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlayAnimation() {
        // Builds a fresh looping drawable on each start, with 300 ms per frame.
        AnimationDrawable animation = new AnimationDrawable();
        for (int frame : FRAMES) {
            animation.addFrame(getResources().getDrawable(frame), 300);
        }
        animation.setOneShot(false);
        setImageDrawable(animation);
        animation.start();
    }

    public void stopPlayAnimation() {
        setImageResource(R.drawable.icon_yuyin);
    }
}
