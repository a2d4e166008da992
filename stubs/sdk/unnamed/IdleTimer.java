// Stand-in for the zxing Android app's InactivityTimer: finishes the scanning activity after five idle minutes.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike zxing's InactivityTimer, this one never pauses while the device is on external power and
 * has no shutdown, so a queued finish stays pending until the next onActivity.
 */
public class IdleTimer {

	private static final long IDLE_MS = 5 * 60 * 1000L;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public IdleTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, IDLE_MS);
	}
}
