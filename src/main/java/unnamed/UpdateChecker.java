/*
 * Shared state for a version check. It holds the context, a "checking" loading dialog, and the
 * server version and URL that UpdateRunnable fills in. isNewerVersion compares against the
 * installed version code, and startUpdate hands the version, app label and URL to UpdateService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telrono.jiuzhenzhinan.service.UpdateService;

// 版本检查：服务端给出的版本号和下载地址，比本机新则由UpdateService下载
public class UpdateChecker {
	public Context context;
	public LoadingDialog dialog;
	public int version;
	public String url;

	public UpdateChecker(Context context) {
		this.context = context;
		// The dialog is only created here; whoever starts the check decides whether to show it.
		dialog = new LoadingDialog(context, "正在检查更新...");
	}

	public boolean isNewerVersion(int version) {
		try {
			return version > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package is not found, the check reports "not newer".
			return false;
		}
	}

	public void startUpdate() {
		Intent intent = new Intent(context, UpdateService.class);
		// The server version number travels as the "titleId" extra.
		intent.putExtra("titleId", version);
		intent.putExtra("appname", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		intent.putExtra("appurl", url);
		context.startService(intent);
	}
}
