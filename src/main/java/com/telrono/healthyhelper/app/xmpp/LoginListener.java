/*
 * Called on the main thread by XmppClient after a login whose connection is still current.
 */
package com.telrono.healthyhelper.app.xmpp;

/**
 * XMPP登录成功回调
 */
public interface LoginListener {

	void onLoggedIn();
}
