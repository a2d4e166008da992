/*
 * Runs when the splash ends. It reads the boolean "shown" from the "guide" preferences, opens
 * HomeActivity if it is true and GuideActivity otherwise, then finishes the splash.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telrono.jiuzhenzhinan.GuideActivity;
import com.telrono.jiuzhenzhinan.HomeActivity;
import com.telrono.jiuzhenzhinan.SplashActivity;

// 闪屏结束：第一次启动进引导页，之后直接进首页
public class SplashJumpTask implements Runnable {
	private SplashActivity activity;

	public SplashJumpTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A missing key counts as false, so a fresh install sees the guide. This task only reads
		// the flag and never writes it.
		boolean guideShown = activity.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean("shown", false);
		activity.startActivity(new Intent(activity, guideShown ? HomeActivity.class : GuideActivity.class));
		activity.finish();
	}
}
