/*
 * Plays list voice clips, using VoicePlayer's cached file when it exists and the URL otherwise.
 * Each play first releases any earlier player. The listener hears start once preparation finishes,
 * stop when a player is released early or fails, and completion when a clip ends.
 */
package com.telrono.healthyhelper.module.freeask.voice;

import android.media.MediaPlayer;

import com.alrinor.library.base.NetApplication;

import java.io.File;

/**
 * 对话列表中的语音播放，同一时间只播放一条
 */
public class VoicePlayer2 implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private MediaPlayer player;
    private VoicePlayListener listener;
    private int position;

    public void setPlayListener(VoicePlayListener listener) {
        this.listener = listener;
    }

    public void play(String url, int position) {
        // stop() has to run before position is overwritten, so that onPlayStop carries the
        // previous item's position.
        stop();
        this.position = position;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            File cached = VoicePlayer.getCacheFile(NetApplication.getInstance(), url);
            player.setDataSource(cached.exists() ? cached.getPath() : url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here releases the player without calling onPlayStop or onPlayStart.
            player.release();
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            if (listener != null) {
                listener.onPlayStop(position);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (listener != null) {
            listener.onPlayStart(position);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing player here stops a later stop() from releasing it a second time or reporting a
        // stop for a clip that already finished.
        mp.release();
        player = null;
        if (listener != null) {
            listener.onPlayCompleted(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
