/*
 * Bridges the navigator's speech callbacks to the static BNTTSPlayer. State queries and text
 * playback pass straight through and return the player's own result. The start and end of a phone
 * call set and clear the player's phone-in flag.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

class TtsPlayerListener
    implements IBNTTSPlayerListener
{
    final RouteGuideActivity activity;

    TtsPlayerListener(RouteGuideActivity routeguideactivity)
    {
        super();
        activity = routeguideactivity;
    }

    public int getTTSState()
    {
        return BNTTSPlayer.getTTSState();
    }

    public void phoneCalling()
    {
        BNTTSPlayer.setPhoneIn(true);
    }

    public void phoneHangUp()
    {
        BNTTSPlayer.setPhoneIn(false);
    }

    public int playTTSText(String s, int i)
    {
        return BNTTSPlayer.playTTSText(s, i);
    }
}
