/*
 * Built with the parent's no-argument constructor, so it replaces the base onPageSelected and only
 * moves the group's gallery to the page, using titles.length as the page count.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.XBaseActivityGroup;

// 详情页：翻页时同步标签栏
public class PageChangeAdapter extends PageChangeListener {
	private XBaseActivityGroup group;

	public PageChangeAdapter(XBaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onPageSelected(int position) {
		syncGallery(group.gallery, position, group.titles.length);
	}
}
