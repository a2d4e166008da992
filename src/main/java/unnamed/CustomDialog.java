/*
 * Two constructors: a loading dialog with a message, or LoadingDialog's plain constructor followed
 * by the given layout.
 */
package unnamed;

import android.content.Context;

// 提交中对话框，或显示给定布局的无标题对话框
public class CustomDialog extends LoadingDialog {

	public CustomDialog(Context context, String message) {
		super(context, message);
	}

	public CustomDialog(Context context, int layoutRes) {
		super(context);
		setContentView(layoutRes);
	}
}
