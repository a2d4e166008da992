/*
 * Connectivity broadcast receiver for ConnectService. On each broadcast it gives the service the
 * connectivity manager and the current active network info, and it asks the service to reconnect
 * only when that network is connected. A null info, meaning no active network, is still stored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrono.jiuzhenzhinan.service.ConnectService;

// 网络状态变化：记下当前网络，有网时重连XMPP
public class NetworkReceiver extends BroadcastReceiver {
	private ConnectService service;

	public NetworkReceiver(ConnectService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectService.setConnectivityManager(service, manager);
		NetworkInfo info = manager.getActiveNetworkInfo();
		ConnectService.setNetworkInfo(service, info);
		if (info != null && info.isConnected()) {
			ConnectService.reconnect(service);
		}
	}
}
