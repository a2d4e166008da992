/*
 * Builds a toast and shows it at once. The constructors chain down to the four-argument one, and
 * the shortest uses the exit string resource. show() displays the same toast again.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;

// 自动显示、到时自动消失的提示信息；无文字时提示"再按一次退出"
public class MessageDialog {
	private Toast toast;

	public MessageDialog(Context context) {
		this(context, R.string.exit);
	}

	public MessageDialog(Context context, int resId) {
		this(context, context.getString(resId));
	}

	public MessageDialog(Context context, String message) {
		this(context, message, Gravity.CENTER, 2000);
	}

	public MessageDialog(Context context, String message, int gravity, int duration) {
		// Toast has only two lengths: a duration above 2000 ms picks LENGTH_LONG, and anything
		// else, including the default 2000, picks LENGTH_SHORT.
		toast = Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public void show() {
		toast.show();
	}
}
