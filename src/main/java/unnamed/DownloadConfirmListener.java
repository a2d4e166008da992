/*
 * Dialog button handler that starts the chosen app's download through the page's static helper,
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.telrono.jiuzhenzhinan.MoreApp;

// 确认下载推荐应用
public class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private MoreApp context;
	private AppInfo info;

	public DownloadConfirmListener(MoreApp context, AppInfo info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MoreApp.startDownload(context, info);
		dialog.dismiss();
	}
}
