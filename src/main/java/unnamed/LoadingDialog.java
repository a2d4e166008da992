/*
 * Builds a dialog with no title, all in code: a horizontal row holding an indeterminate progress
 * spinner and a text label.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// 加载中对话框：转动的图标加一行文字
public class LoadingDialog extends Dialog {
	private ProgressBar progressBar;
	private TextView messageView;

	public LoadingDialog(Context context) {
		this(context, "加载中...");
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// The padding values are raw pixels, so the spacing looks smaller on denser screens.
		layout.setPadding(30, 30, 30, 30);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		messageView.setPadding(20, 0, 0, 0);
		messageView.setText(message);
		layout.addView(progressBar);
		layout.addView(messageView);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setIconResource(int resId) {
		// Swaps the spinner's indeterminate drawable for the given drawable resource.
		progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(resId));
	}
}
