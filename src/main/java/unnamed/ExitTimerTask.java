/*
 * Timer task that, when it fires, clears the back-press exit count of whichever screen built it.
 */
package unnamed;

import java.util.TimerTask;

import com.telrono.jiuzhenzhinan.HomeActivity;
import com.telrono.jiuzhenzhinan.Main;

// 两秒内未再按返回键，退出计数清零
public class ExitTimerTask extends TimerTask {
	private Main main;
	private HomeActivity home;

	public ExitTimerTask(Main main) {
		this.main = main;
	}

	public ExitTimerTask(HomeActivity home) {
		this.home = home;
	}

	@Override
	public void run() {
		// Only one field is set, by whichever constructor ran; a task built from a HomeActivity
		// has main null and takes the else branch.
		if (main != null) {
			Main.resetBackPressCount(main);
		} else {
			HomeActivity.setExitCount(home, 0);
		}
	}
}
