// Stand-in for the ShareSDK QZone platform (cn.sharesdk.tencent.qzone.QZone): needs the QQ app, a title and a title url.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QZone(Context context) {
        super(context);
    }

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.tencent.mobileqq";
    }

    protected String missingField(Platform.ShareParams params) {
        return empty(params.title) ? "title" : empty(params.titleUrl) ? "titleUrl" : null;
    }
}
