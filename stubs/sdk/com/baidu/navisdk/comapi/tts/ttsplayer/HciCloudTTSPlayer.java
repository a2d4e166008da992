// Stand-in for the Baidu navigation SDK TTS engine class (com.baidu.navisdk.comapi.tts.ttsplayer.HciCloudTTSPlayer); holds the play-end callback.
package com.baidu.navisdk.comapi.tts.ttsplayer;

public class HciCloudTTSPlayer {
    public interface OnTTSStateChangedListener {
        void onPlayEnd();
    }
}
