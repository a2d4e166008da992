/*
 * Runs the message DAO's deleteExpiredMessages with the argument 3 on an AsyncTask worker thread,
 * which keeps that database call off the main thread; the task returns no result.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.os.AsyncTask;

import com.telrono.healthyhelper.db.HealthyMsgDao;

class CategoryPrefetchTask extends AsyncTask<Void, Void, Void> {

    final HealthyMsgsActivity activity;

    CategoryPrefetchTask(HealthyMsgsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HealthyMsgDao.getInstance(activity).deleteExpiredMessages(3);
        return null;
    }

}
