/*
 * Runnable that SplashActivity posts with a 2000 ms delay; running it calls the activity's
 * jumpToNext.
 */
package com.telrono.healthyhelper.module.system;

/**
 * Desc  启动页加载后，跳转到下一页之前执行的任务类。
 */
class SplashJumpTask implements Runnable {
    final SplashActivity activity;

    SplashJumpTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToNext();
    }

}
