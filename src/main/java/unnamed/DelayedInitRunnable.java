/*
 * Builds MyCollect's tabs, then its pages, then binds listeners, and finally dismisses the loading
 * dialog. Listeners are bound only after the pages exist.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.MyCollect;

// 我的关注打开后建立标签和各页，完成后关闭加载框
public class DelayedInitRunnable implements Runnable {
	private MyCollect activity;

	public DelayedInitRunnable(MyCollect activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MyCollect.initTabs(activity);
		MyCollect.buildPages(activity);
		MyCollect.bindListeners(activity);
		MyCollect.getLoadingDialog(activity).dismiss();
	}
}
