// Stand-in for the Baidu navigation SDK TTS player (com.baidu.navisdk.comapi.tts.BNTTSPlayer): a speaker is a device, so a text "ends" at once;
// nothing is played before initPlayer() or while a phone call is on.
package com.baidu.navisdk.comapi.tts;

import com.baidu.navisdk.comapi.tts.ttsplayer.HciCloudTTSPlayer;

public class BNTTSPlayer {
    private static boolean initialized;
    private static boolean phoneIn;
    private static HciCloudTTSPlayer.OnTTSStateChangedListener stateListener;

    public static void initPlayer() {
        initialized = true;
    }

    public static void setOnTTSStateChangedListener(HciCloudTTSPlayer.OnTTSStateChangedListener listener) {
        stateListener = listener;
    }

    // 0: 未初始化, 1: 空闲
    public static int getTTSState() {
        return initialized ? 1 : 0;
    }

    public static void setPhoneIn(boolean in) {
        phoneIn = in;
    }

    public static int playTTSText(String text, int mode) {
        if (!initialized || phoneIn || text == null) {
            return 0;
        }
        if (stateListener != null) {
            stateListener.onPlayEnd();
        }
        return 1;
    }
}
