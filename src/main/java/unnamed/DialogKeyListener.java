/*
 * Key listener for ScCommonpage's loading dialog. On Back, it dismisses the dialog and finishes
 * the page.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telrono.jiuzhenzhinan.ScCommonpage;

// 加载框显示时按返回键：关闭加载框并退出页面
public class DialogKeyListener implements DialogInterface.OnKeyListener {
	private ScCommonpage page;

	public DialogKeyListener(ScCommonpage page) {
		this.page = page;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN acts, so the same press is not handled twice. Returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.dismiss();
			page.finish();
			return true;
		}
		return false;
	}
}
