/*
 * Listens to AnimatedPopupWindow's hide animation. When the animation ends, it posts a
 * DismissRunnable through a Handler, so the popup closes after the slide-out rather than partway
 * through it. Start and repeat events are ignored.
 */
package com.telrono.healthyhelper.widgets;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class PopupAnimationListener implements AnimationListener {

    final AnimatedPopupWindow outer;

    PopupAnimationListener(AnimatedPopupWindow outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The Handler is bound to the calling thread's Looper, so the dismissal runs on the thread
        // that delivered the animation callback, after that callback returns.
        Handler handler = new Handler();
        handler.postAtTime(new DismissRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        

    }

    @Override
    public void onAnimationStart(Animation animation) {
        

    }

}
