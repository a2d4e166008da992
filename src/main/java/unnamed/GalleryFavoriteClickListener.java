/*
 * Click handler that toggles the group's favourite state, choosing remove or add from the group's
 * favorite flag.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.XBaseActivityGroup;

// 收藏按钮：已收藏则取消，否则加入收藏
public class GalleryFavoriteClickListener implements View.OnClickListener {
	private XBaseActivityGroup group;

	public GalleryFavoriteClickListener(XBaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if (group.favorite) {
			group.removeFavorite(group.secondaryText);
		} else {
			group.addFavorite(group.primaryText);
		}
	}
}
