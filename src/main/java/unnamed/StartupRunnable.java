/*
 * Runnable that calls Main.checkUpdate for the stored Main when it runs.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.Main;

// 主页打开后稍后检查更新
public class StartupRunnable implements Runnable {
	private Main main;

	public StartupRunnable(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		Main.checkUpdate(main);
	}
}
