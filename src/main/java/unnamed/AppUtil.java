/*
 * Both checks run UpdateRunnable on a new thread with the same checker; checkUpdate shows the
 * checker's dialog first.
 */
package unnamed;

import android.content.Context;

// 检查更新：交互检查显示进度并提示结果，静默检查只在有新版本时更新
public class AppUtil {
	private UpdateChecker checker;

	public AppUtil(Context context) {
		checker = new UpdateChecker(context);
	}

	public void checkUpdate() {
		checker.dialog.show();
		checkUpdateSilently();
	}

	public void checkUpdateSilently() {
		new Thread(new UpdateRunnable(checker)).start();
	}
}
