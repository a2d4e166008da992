// Stand-in for the ShareSDK platform base (cn.sharesdk.framework.Platform): a share needs the platform's client app on the
// device and the fields that platform requires; it answers onComplete with the shared fields or onError with the reason.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    protected final Context context;
    private PlatformActionListener listener;

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String imageUrl;
        public String url;
        public String site;
        public String siteUrl;
        public int shareType;
    }

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    protected abstract String clientPackage();

    // 缺少的必填字段，没有缺少时为 null
    protected abstract String missingField(ShareParams params);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // With no listener set, this stub returns at once and shares nothing, whereas the real
        // platform still performs the share.
        if (listener == null) {
            return;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client not installed: " + clientPackage()));
            return;
        }
        String missing = missingField(params);
        if (missing != null) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException(getName() + " share needs " + missing));
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("title", params.title);
        res.put("text", params.text);
        res.put("url", params.url != null ? params.url : params.titleUrl);
        res.put("imageUrl", params.imageUrl);
        // Called at once on the calling thread with no network request, unlike the real SDK.
        listener.onComplete(this, ACTION_SHARE, res);
    }

    protected static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
