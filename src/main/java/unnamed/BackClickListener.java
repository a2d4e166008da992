/*
 * Back-button handler: a BaseNavActivity goes back through its own goBack, and any other activity
 * is finished.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.telrono.jiuzhenzhinan.BaseNavActivity;

// 标题栏返回：导航页走goBack()，其他页直接关闭
public class BackClickListener implements View.OnClickListener {
	private Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof BaseNavActivity) {
			((BaseNavActivity) activity).goBack();
		} else {
			activity.finish();
		}
	}
}
