// Stand-in for the Baidu navigation SDK resource loader (com.baidu.navisdk.util.jar.JarUtils): the SDK resources are the app's,
// except the SDK's own strings and string arrays, which the panels read by the SDK's numbers (these fall on this app's array
// and id ranges) and which this loader answers; init(Context) is called by BaiduNaviManager.initEngine and BNavigator.init.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.HashMap;
import java.util.Map;

public class JarUtils {
    private static final Map<Integer, Object> SDK_OWN = new HashMap<Integer, Object>();
    private static Context context;
    private static Resources resources;

    static {
        SDK_OWN.put(2131230756, "检索失败，请稍后重试");
        SDK_OWN.put(2131230757, "网络未连接，请检查网络设置");
        SDK_OWN.put(2131230758, "正在检索...");
        SDK_OWN.put(2131230759, "附近没有找到结果");
        SDK_OWN.put(2131230760, "找到");
        SDK_OWN.put(2131230761, "个结果");
        // catalogs of the route-guide nearby search, names and ids (4 hex digits)
        SDK_OWN.put(2131296256, new String[] {"加油站", "银行", "停车场", "服务区"});
        SDK_OWN.put(2131296257, new String[] {"0701", "0601", "0801", "0f01"});
    }

    public static void init(Context c) {
        if (context != c.getApplicationContext()) {
            context = c.getApplicationContext();
            final Resources app = context.getResources();
            resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
                @Override
                public String getString(int id) {
                    Object own = SDK_OWN.get(id);
                    return own instanceof String ? (String) own : super.getString(id);
                }

                @Override
                public String[] getStringArray(int id) {
                    Object own = SDK_OWN.get(id);
                    return own instanceof String[] ? (String[]) own : super.getStringArray(id);
                }
            };
        }
    }

    public static Resources getResources() {
        return resources;
    }

    public static Animation loadAnimation(Context c, int id) {
        return AnimationUtils.loadAnimation(c, id);
    }

    public static View inflate(Activity activity, int id, ViewGroup root) {
        return activity.getLayoutInflater().inflate(id, root);
    }
}
