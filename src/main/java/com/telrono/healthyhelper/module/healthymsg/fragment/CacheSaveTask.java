/*
 * Writes a JSON string into the fragment's per-category cache file on an AsyncTask worker thread.
 */
package com.telrono.healthyhelper.module.healthymsg.fragment;

import android.os.AsyncTask;

class CacheSaveTask extends AsyncTask<String, Void, Void> {

    final HealthyMsgListFragment fragment;

    CacheSaveTask(HealthyMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first argument is written, so execute must be given at least one string.
        String json = params[0];

        // 写到文件里
        fragment.cacheManager.writeFile(fragment.cacheFileName, json);

        return null;
    }
}
