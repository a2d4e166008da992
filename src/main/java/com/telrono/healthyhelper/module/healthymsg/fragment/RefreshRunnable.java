/*
 * Calls the fragment's lazyLoad when run; setUserVisibleHint posts it with a one-second delay each
 * time the page becomes visible.
 */
package com.telrono.healthyhelper.module.healthymsg.fragment;

class RefreshRunnable implements Runnable {

    final HealthyMsgListFragment fragment;

    RefreshRunnable(HealthyMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.lazyLoad();
    }

}
