// Stand-in for the Baidu navigation SDK TTS bridge interface (com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener).
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    int playTTSText(String text, int mode);

    int getTTSState();

    void phoneCalling();

    void phoneHangUp();
}
