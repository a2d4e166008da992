/*
 * Thin static wrappers over MobclickAgent. init turns off the SDK's automatic per-activity
 * duration tracking, so pages are measured only through explicit onPageStart and onPageEnd calls.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

// 统计：转给友盟MobclickAgent；页面统计由各页自行调用
public class Analytics {
	public static void init(Context context) {
		MobclickAgent.openActivityDurationTrack(false);
	}

	public static void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
}
