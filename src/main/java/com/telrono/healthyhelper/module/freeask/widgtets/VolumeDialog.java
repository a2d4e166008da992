/*
 * Dialog that shows one of four volume icons for the current recording level and keeps the screen
 * on while it is visible. updateVolume divides the level by 10 to choose the icon. hide goes
 * through cancel, so the keep-screen-on flag is cleared either way.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrono.healthyhelper.R;

/**
 * 显示录音音量变化
 * 
 */
public class VolumeDialog extends Dialog {

    private int[] volumeIcons = new int[] {R.drawable.volume1, R.drawable.volume2,
            R.drawable.volume3, R.drawable.volume4};
    private ImageView volumeImage;

    public VolumeDialog(Context context) {
        super(context, R.style.VolumeDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_volume_dialog);
        volumeImage = (ImageView) findViewById(R.id.volume_img);
    }

    private void setVolumeLevel(int i) {
        if (i >= 0 && i < volumeIcons.length) {
            volumeImage.setImageResource(volumeIcons[i]);
        } else {
            volumeImage.setImageResource(volumeIcons[3]);
        }
    }

    public void updateVolume(int volume) {
        // For example, 25 gives index 2 (volume3); 34 gives 3, and anything from 40 up falls
        // outside the array and also shows the last icon.
        setVolumeLevel(volume / 10);
    }

    @Override
    public void cancel() {
        super.cancel();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void hide() {
        cancel();
    }

    @Override
    public void show() {
        super.show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
