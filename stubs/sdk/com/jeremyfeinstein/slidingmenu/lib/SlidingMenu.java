// Stand-in for the SlidingMenu library's menu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, obfuscated build: a() = toggle):
// the content above, the menu behind; a toggle or a sideways drag slides the content aside, leaving behindOffset of it, or back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private int mode = LEFT;
    private int behindOffset;
    private int touchModeAbove;
    private boolean menuShowing;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind);
        addView(above);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setFadeDegree(float degree) {
    }

    // toggle: show the menu if the content is showing, else the content
    public void a() {
        menuShowing = !menuShowing;
        int width = Math.max(0, getWidth() - behindOffset);
        behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        above.setTranslationX(menuShowing ? (mode == RIGHT ? -width : width) : 0);
    }

    // a drag towards the menu side opens it (touch mode full screen), one back closes it
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = (mode == RIGHT ? -1 : 1) * (event.getX() - downX);
            if (menuShowing ? dx < -touchSlop : touchModeAbove == TOUCHMODE_FULLSCREEN && dx > touchSlop) {
                a();
                return true;
            }
        }
        return false;
    }
}
