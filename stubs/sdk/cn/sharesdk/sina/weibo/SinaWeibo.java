// Stand-in for the ShareSDK Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo): needs the Weibo app and a text of at most 140 chars.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    public SinaWeibo(Context context) {
        super(context);
    }

    public String getName() {
        return NAME;
    }

    protected String clientPackage() {
        return "com.sina.weibo";
    }

    protected String missingField(Platform.ShareParams params) {
        return empty(params.text) || params.text.length() > 140 ? "text (1-140 chars)" : null;
    }
}
