/*
 * Runnable that calls PoinTextView.dismiss on the held view, so the hide can be scheduled to run
 * later.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.controls.PoinTextView;

// 提示显示一会儿后渐隐
public class PoinTextViewHideRunnable implements Runnable {
	private PoinTextView view;

	public PoinTextViewHideRunnable(PoinTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		PoinTextView.dismiss(view);
	}
}
