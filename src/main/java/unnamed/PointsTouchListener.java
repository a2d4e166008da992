/*
 * Touch listener on the amount input. If a preset amount was checked, it clears the radio group
 * and resets the flag. Returning false leaves the event unconsumed, so the input still gets focus
 * as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telrono.jiuzhenzhinan.WDJFActivity;

// 点输入框自填金额时，取消预设金额的选择
public class PointsTouchListener implements View.OnTouchListener {
	private WDJFActivity activity;

	public PointsTouchListener(WDJFActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (WDJFActivity.isUserChecked(activity)) {
			WDJFActivity.getRadioGroup(activity).clearCheck();
			WDJFActivity.setUserChecked(activity, false);
		}
		return false;
	}
}
