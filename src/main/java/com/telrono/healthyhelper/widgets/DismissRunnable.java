/*
 * Dismisses the AnimatedPopupWindow's popup when run, reaching it through the listener's outer
 * reference.
 */
package com.telrono.healthyhelper.widgets;

class DismissRunnable implements Runnable {

    final PopupAnimationListener outer;

    DismissRunnable(PopupAnimationListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.popupWindow.dismiss();
    }

}
