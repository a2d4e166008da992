/*
 * Posted Runnable that calls CommonPage.reloadData when it runs.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.CommonPage;

// 页面显示后再加载疾病/症状列表
public class DelayedLoader implements Runnable {
	private CommonPage page;

	public DelayedLoader(CommonPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		CommonPage.reloadData(page);
	}
}
