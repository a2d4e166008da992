// Stand-in for the Baidu navigation SDK resource loader (com.baidu.navisdk.util.jar.JarUtils): the SDK resources are the app's;
// init(Context) is called by BaiduNaviManager.initEngine and BNavigator.init.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class JarUtils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static Animation loadAnimation(Context c, int id) {
        return AnimationUtils.loadAnimation(c, id);
    }

    public static View inflate(Activity activity, int id, ViewGroup root) {
        return activity.getLayoutInflater().inflate(id, root);
    }
}
