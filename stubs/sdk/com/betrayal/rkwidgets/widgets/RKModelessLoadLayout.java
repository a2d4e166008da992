// Stand-in for the rkwidgets modeless load layout (com.betrayal.rkwidgets.widgets.RKModelessLoadLayout): the library's
// RKLoadLayout under its old name; setState(state, message, keepContent) is its showState.
package com.betrayal.rkwidgets.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.widgets.RKLoadLayout;

public class RKModelessLoadLayout extends RKLoadLayout {

    public interface OnReloadListener extends com.alrinor.library.widgets.OnReloadListener {
    }

    public interface OnRetryListener extends com.alrinor.library.widgets.OnRetryListener {
    }

    public RKModelessLoadLayout(Context context) {
        super(context);
    }

    public RKModelessLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(LoadState state, String message, boolean keepContent) {
        showState(state, message, keepContent);
    }
}
