/*
 * Receives each finished Result on the main thread through CallbackHolder.dispatch.
 */
package com.alrinor.library.net;

public interface ResultCallback {
    public abstract void onResult(Result result);
}
