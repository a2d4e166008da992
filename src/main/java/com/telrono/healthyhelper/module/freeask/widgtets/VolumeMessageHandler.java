/*
 * Handler callback that passes each message's what code, the volume level, to the speak button's
 * volume dialog and reports the message as handled.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.os.Handler;
import android.os.Message;

/**
 * 接收音量变化消息
 * 
 */
class VolumeMessageHandler implements Handler.Callback {
    final SpeakButton speakButton;

    VolumeMessageHandler(SpeakButton button) {
        speakButton = button;
    }

    @Override
    public boolean handleMessage(Message msg) {
        speakButton.volumeDialog.updateVolume(msg.what);
        return true;
    }

}
