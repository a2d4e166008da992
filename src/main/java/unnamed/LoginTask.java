/*
 * Runs an XMPP login off the main thread and reports the outcome as a broadcast whose action is
 * the result string. doInBackground checks the network, connects the shared application connection
 * if it is not connected, and stops early if it is already authenticated. It then logs in and
 * starts the chat and connect services. onPostExecute sends the broadcast on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrinor.library.util.NetworkUtil;
import com.telrono.jiuzhenzhinan.service.ChatService;
import com.telrono.jiuzhenzhinan.service.ConnectService;
import com.telrono.jiuzhenzhinan.service.XApplication;

import org.jivesoftware.smack.XMPPConnection;

// XMPP登录；结果以广播告知：login_success、is_login(已登录)、net_error、service_error、user_or_password_error
public class LoginTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private String user;
	private String password;

	public LoginTask(Context context, String user, String password) {
		// Holds the application context, so the task keeps no activity alive and can still start
		// services and broadcast after the caller is gone.
		this.context = context.getApplicationContext();
		this.user = user;
		this.password = password;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (!NetworkUtil.isConnected(context)) {
			return "net_error";
		}
		XMPPConnection connection = XApplication.getInstance().getXmppConnection();
		try {
			if (!connection.isConnected()) {
				connection.connect();
			}
			if (connection.isAuthenticated()) {
				return "is_login";
			}
		} catch (Exception e) {
			// A failure to connect or to check authentication is reported as service_error, kept
			// apart from the credential failure below.
			return "service_error";
		}
		try {
			connection.login(user, password);
		} catch (Exception e) {
			return "user_or_password_error";
		}
		// The services start only after a fresh login; on "is_login" this task returns without
		// starting them.
		context.startService(new Intent(context, ChatService.class));
		context.startService(new Intent(context, ConnectService.class));
		return "login_success";
	}

	@Override
	protected void onPostExecute(String action) {
		context.sendBroadcast(new Intent(action));
	}
}
