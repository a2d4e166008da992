// Stand-in for the obfuscated Umeng feedback agent com.umeng.fb.m (FeedbackAgent): c() = sync with the remote feedback
// server, f() = open the SDK's feedback screen; both are remote/SDK UI and do nothing here.
package com.umeng.fb;

import android.content.Context;

public class m {
    public m(Context context) {
    }

    public void c() {
    }

    public void f() {
    }
}
