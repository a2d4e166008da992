/*
 * Runnable that brings the shared XMPP connection back for a logged-in user and broadcasts
 * reconnect_success.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telrono.jiuzhenzhinan.service.XApplication;

import org.jivesoftware.smack.XMPPConnection;

// 网络恢复后重新连接并登录XMPP，成功后广播reconnect_success
public class ConnectRunnable implements Runnable {
	private Context context;

	public ConnectRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		UserSession session = UserSession.getInstance(context);
		if (!session.isLoggedIn()) {
			// Without a logged-in session it does nothing.
			return;
		}
		XMPPConnection connection = XApplication.getInstance().getXmppConnection();
		// Locking on the shared connection keeps two reconnect threads from connecting or logging
		// in at the same time.
		synchronized (connection) {
			try {
				// Only the missing steps run: connect when disconnected, then log in when not
				// authenticated.
				if (!connection.isConnected()) {
					connection.connect();
				}
				if (!connection.isAuthenticated()) {
					connection.login(session.getUserName(), "111111");
				}
				// Reached only when no exception was thrown, so a failure sends no broadcast.
				context.sendBroadcast(new Intent("reconnect_success"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
