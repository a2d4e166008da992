/*
 * Receives the map SDK's key authentication result and logs the SDK's message when the result code
 * is nonzero. A zero code is passed over without any action.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.alrinor.library.util.Logger;

class AuthResultListener
    implements LBSAuthManagerListener
{
    final BaseMapActivity host;

    AuthResultListener(BaseMapActivity baidumapactivity)
    {
        super();
        host = baidumapactivity;
    }

    public void onAuthResult(int i, String s)
    {
        if (i != 0)
        {
            Logger.log((new StringBuilder("key\u6821\u9A8C\u5931\u8D25, ")).append(s).toString());
        }
    }
}
