// Stand-in for the ShareSDK WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments): needs the WeChat app; a web page share needs a url.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    public WechatMoments(Context context) {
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
