/*
 * When a page of MyCollect's ViewPager is selected, passes the tab gallery, the new position and
 * the adapter's page count to syncGallery.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.MyCollect;

// 我的关注：翻页时同步标签栏
public class CollectPageChangeListener extends PageChangeListener {
	private MyCollect activity;

	public CollectPageChangeListener(MyCollect activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		syncGallery(MyCollect.getTabGallery(activity), position, MyCollect.getViewPager(activity).getAdapter().getCount());
	}
}
