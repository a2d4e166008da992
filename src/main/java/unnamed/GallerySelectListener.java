/*
 * Moves the group's pager to the selected tab, wrapping the gallery position by the number of
 * titles: with 4 titles, position 9 opens page 1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.XBaseActivityGroup;

// 详情页：选中标签时翻到对应的页
public class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	private XBaseActivityGroup group;

	public GallerySelectListener(XBaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		group.viewPager.setCurrentItem(position % group.titles.length);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
