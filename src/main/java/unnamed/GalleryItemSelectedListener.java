/*
 * Keeps the pager in step with the selected tab. The modulo folds a gallery position past the page
 * count back onto a page, so position 7 with 3 pages selects page 1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.MyCollect;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

// 我的关注：选中标签时翻到对应的页
public class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private MyCollect activity;

	public GalleryItemSelectedListener(MyCollect activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		XViewPager pager = MyCollect.getViewPager(activity);
		pager.setCurrentItem(position % pager.getAdapter().getCount());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
