// Stand-in for the Alipay quick-pay SDK (com.alipay.android.app.sdk.AliPay): no wallet on the device, so a well-formed order
// answers 6001 (not paid, cancelled) and a malformed one 4001; only a test's own setResultStatus(...) makes it answer otherwise.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    private static int resultStatus = 6001;

    public AliPay(Activity activity, Handler handler) {
    }

    public static void setResultStatus(int status) {
        resultStatus = status;
    }

    /**
     * Shows no payment page, unlike the real SDK.
     */
    public String pay(String orderInfo) {
        boolean wellFormed = orderInfo != null;
        String[] required = {"partner=", "out_trade_no=", "total_fee=", "sign="};
        for (int i = 0; wellFormed && i < required.length; i++) {
            wellFormed = orderInfo.contains(required[i]);
        }
        int status = wellFormed ? resultStatus : 4001;
        return "resultStatus={" + status + "};memo={};result={" + (status == 9000 ? orderInfo : "") + "}";
    }
}
