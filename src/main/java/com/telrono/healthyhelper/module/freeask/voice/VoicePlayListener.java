/*
 * VoicePlayer2 reports a start and an early stop by list position, and reports natural completion
 * with the player it has already released.
 */
package com.telrono.healthyhelper.module.freeask.voice;

import android.media.MediaPlayer;

/**
 * 语音播放状态回调
 */
public interface VoicePlayListener {

    void onPlayStart(int position);

    void onPlayStop(int position);

    void onPlayCompleted(MediaPlayer player);
}
