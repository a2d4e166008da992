/*
 * Timer job that turns the speak button recorder's peak amplitude into a level,
 * 20·log10(amplitude/600) or 0 below 600 (6000 gives 20), and sends it to the volume handler as
 * the message code.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import java.util.TimerTask;

/**
 * 获取音量等任务
 * 
 */
class AmplitudeTask extends TimerTask {
    final SpeakButton speakButton;

    AmplitudeTask(SpeakButton speakButton) {
        this.speakButton = speakButton;
    }

    @Override
    public void run() {
        int ratio = speakButton.recorder.getMaxAmplitude() / 600;
        int v = 0;
        if (ratio > 0) {
            v = (int) (20 * Math.log10(ratio));
        }
        speakButton.volumeHandler.sendEmptyMessage(v);
    }

}
