/*
 * Sits between a Result and its ResultCallback. Background work keeps only this holder, and
 * release cuts the link so later dispatches do nothing.
 */
package com.alrinor.library.net;

public class CallbackHolder {
    private ResultCallback callback;
    private boolean released = false;

    public void release() {
        this.callback = null;
        this.released = true;
    }

    public void dispatch(Result result) {
        if(null != this.callback) {
            this.callback.onResult(result);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public boolean isReleased() {
        return this.released;
    }

}
