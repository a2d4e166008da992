/*
 * Play-end listener for the SDK's text-to-speech player; it holds the route guide activity but
 * takes no action when playback ends.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import com.baidu.navisdk.comapi.tts.ttsplayer.HciCloudTTSPlayer;

class TtsPlayEndListener
    implements HciCloudTTSPlayer.OnTTSStateChangedListener
{
    final RouteGuideActivity activity;

    TtsPlayEndListener(RouteGuideActivity routeguideactivity)
    {
        super();
        activity = routeguideactivity;
    }

    public void onPlayEnd()
    {
    }
}
