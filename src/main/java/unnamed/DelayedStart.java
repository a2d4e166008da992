/*
 * Posted Runnable that calls HomeActivity.triggerUpdateCheck when it runs.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.HomeActivity;

// 首页打开后稍后检查更新
public class DelayedStart implements Runnable {
	private HomeActivity activity;

	public DelayedStart(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HomeActivity.triggerUpdateCheck(activity);
	}
}
