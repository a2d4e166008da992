// Stand-in for the Baidu navigation SDK navigator voice (com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer): the navigator speaks through the app listener.
package com.baidu.navisdk.comapi.tts;

public class BNavigatorTTSPlayer {
    private static IBNTTSPlayerListener listener;

    public static void setTTSPlayerListener(IBNTTSPlayerListener l) {
        listener = l;
    }

    public static int playTTSText(String text, int mode) {
        return listener == null ? 0 : listener.playTTSText(text, mode);
    }
}
