/*
 * Passes the selected page to a BaseNavFragmentActivity, and provides syncGallery for subclasses
 * that keep a repeating Gallery tab bar in step with a ViewPager.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.Gallery;

import com.telrono.jiuzhenzhinan.BaseNavFragmentActivity;

// 翻页监听：把选中的页交给BaseNavFragmentActivity；子类各自同步标签
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * This is null when the protected no-argument constructor is used, so subclasses built that
	 * way must override onPageSelected.
	 */
	private BaseNavFragmentActivity activity;

	protected PageChangeListener() {
	}

	public PageChangeListener(BaseNavFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 标签栏(循环的Gallery)选到与页对应的项
	static void syncGallery(Gallery gallery, int page, int pageCount) {
		int current = gallery.getSelectedItemPosition();
		if (current % pageCount != page) {
			// Stays in the gallery's current cycle and moves to the page's slot: with 4 pages and
			// current 10 (10 % 4 = 2), page 1 selects 10 - 2 + 1 = 9. A pageCount of 0 throws
			// ArithmeticException.
			gallery.setSelection(current - current % pageCount + page);
		}
	}
}
