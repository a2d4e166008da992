/*
 * Dialog button listener that only dismisses the dialog; the MoreApp given to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.telrono.jiuzhenzhinan.MoreApp;

// 暂不下载
public class DownloadCancelListener implements DialogInterface.OnClickListener {

	public DownloadCancelListener(MoreApp context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
