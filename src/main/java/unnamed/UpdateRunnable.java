/*
 * Checks for a new version in the background. It posts the apply number and control=login to
 * appmobileapply.axd, stores version and url from the first element of "datas" in the checker, and
 * compares that version with the installed one. Back on the main thread it starts the update if
 * the version is newer; otherwise it shows "已是最新版本" only while the checker's dialog is up. It then
 * dismisses the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alrinor.library.util.AppInfo;
import com.telrono.jiuzhengzhinnan.R;

import org.json.JSONObject;

// 后台向appmobileapply.axd查询最新版本；有新版本就开始更新，否则(交互检查时)提示已是最新
public class UpdateRunnable implements Runnable {
	private UpdateChecker checker;

	public UpdateRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		// Any failure in the request, the JSON or its fields leaves this false, so a failed check
		// looks the same as "no new version".
		boolean found = false;
		try {
			String url = checker.context.getString(R.string.urlroot) + "appmobileapply.axd";
			String params = "jzabc&applyno=" + AppInfo.getApplyNo(checker.context) + "&control=login";
			String body = new HttpClient().requestWithCode(url, RequestParams.encode(params), 0).getData();
			JSONObject data = new JSONObject(body).getJSONArray("datas").getJSONObject(0);
			checker.version = data.getInt("version");
			checker.url = data.getString("url");
			found = checker.isNewerVersion(checker.version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean newer = found;
		// A handler on the main looper is used because the dialogs must be touched on the main
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (newer) {
					checker.startUpdate();
				} else if (checker.dialog.isShowing()) {
					new MessageDialog(checker.context, "已是最新版本");
				}
				checker.dialog.dismiss();
			}
		});
	}
}
