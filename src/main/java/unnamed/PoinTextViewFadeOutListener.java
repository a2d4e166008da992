/*
 * When a PoinTextView's fade-out animation ends, sets the view to GONE so it takes no space, then
 * calls its show-end listener if one is set. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.telrono.jiuzhenzhinan.controls.PoinTextView;

// 渐隐结束：隐藏提示并通知显示结束
public class PoinTextViewFadeOutListener implements Animation.AnimationListener {
	private PoinTextView view;

	public PoinTextViewFadeOutListener(PoinTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		// The listener is optional, and null means no one is waiting for the end.
		if (PoinTextView.getOnShowEndListener(view) != null) {
			PoinTextView.getOnShowEndListener(view).onShowEnd();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
