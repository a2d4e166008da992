// Stand-in for the ShareSDK WeChat friends platform (cn.sharesdk.wechat.friends.Wechat): needs the WeChat app; a web page share needs a url.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Wechat(Context context) {
        super(context);
    }

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.tencent.mm";
    }

    protected String missingField(Platform.ShareParams params) {
        return empty(params.title) ? "title" : params.shareType == SHARE_WEBPAGE && empty(params.url) ? "url" : null;
    }
}
