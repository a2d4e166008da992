// Stand-in for the obfuscated Umeng class com.umeng.a.f (update agent): a(boolean) = setUpdateOnlyWifi, c(Context) = update check
// against the remote Umeng server, which does nothing here (the app checks versions with its own backend).
package com.umeng.a;

import android.content.Context;

public class f {
    public static void a(boolean onlyWifi) {
    }

    public static void c(Context context) {
    }
}
