/*
 * Callback for recording state changes and for integer level updates.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

public interface RecordStateListener {

    void onStateChanged();

    void onLevel(int level);

}
