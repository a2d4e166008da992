/*
 * Each press creates a MediaRecorder that writes to a new file in the app's voice directory, named
 * by the current time. On release the path is passed on only if recording stopped cleanly; a
 * cancelled gesture or a failed stop deletes the file. While recording, a volume dialog is shown
 * and a handler-driven loop samples the recorder until the press ends.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.widgets.ToastHelper;

import java.io.File;

/**
 * 按住说话：按下开始录音(amr)，松开结束并回调录音文件路径
 */
public class SpeakButton extends Button {

    MediaRecorder recorder;
    /**
     * Created with the view, so it posts to the Looper of the thread that built this button.
     */
    Handler volumeHandler = new Handler(new VolumeMessageHandler(this));
    VolumeDialog volumeDialog;
    private AmplitudeTask amplitudeTask = new AmplitudeTask(this);
    private OnResultListener listener;
    private String filePath;

    // 每200毫秒取一次音量
    private Runnable amplitudePoll = new Runnable() {
        @Override
        public void run() {
            // This null check ends the loop once stopRecord clears the recorder, even if a run is
            // already queued.
            if (recorder != null) {
                amplitudeTask.run();
                volumeHandler.postDelayed(this, 200);
            }
        }
    };

    public SpeakButton(Context context) {
        super(context);
        setText("按住 说话");
    }

    public SpeakButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
        }
        // Consuming every event, including DOWN, is what lets this view receive the matching UP or
        // CANCEL.
        return true;
    }

    private void startRecord() {
        filePath = new File(StorageUtils.getAppDir(getContext(), "voice", false),
                System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs these calls in this order: source, format, encoder, output file,
            // then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            ToastHelper.show("无法录音");
            // Leaving recorder null makes the UP or CANCEL that follows a no-op in stopRecord.
            return;
        }
        setText("松开 结束");
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(getContext());
        }
        volumeDialog.show();
        volumeHandler.post(amplitudePoll);
    }

    private void stopRecord(boolean submit) {
        if (recorder == null) {
            return;
        }
        volumeHandler.removeCallbacks(amplitudePoll);
        volumeDialog.hide();
        setText("按住 说话");
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 没有录到声音
            submit = false;
        }
        recorder.release();
        recorder = null;
        if (submit && listener != null) {
            listener.onResult(filePath);
        } else {
            // Recordings that are not submitted, or that captured nothing, are deleted, so only
            // files handed to the listener stay on disk.
            new File(filePath).delete();
        }
    }
}
