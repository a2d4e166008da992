/*
 * Shows a dialog with a fixed title, the given message, and one button that only closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

// 需用户确认的提示框
public class AlertUtil {
	public static void show(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}
}
