/*
 * Runs six setup calls on the given activity group in a fixed order, starting with the views and
 * ending with listeners and view setup.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.XBaseActivityGroup;

// 详情页打开后依次建立界面、标签、各页、监听
public class GalleryStartTask implements Runnable {
	private XBaseActivityGroup group;

	public GalleryStartTask(XBaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void run() {
		group.bindViews();
		group.setupGallery();
		group.loadData();
		group.bindPagerListeners();
		group.setupListeners();
		group.setupViews();
	}
}
