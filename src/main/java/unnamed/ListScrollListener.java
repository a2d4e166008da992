/*
 * Forwards list scroll events from the more-apps screen to its adapter: the scroll state when it
 * changes, and the first visible row and visible row count on each scroll.
 */
package unnamed;

import android.widget.AbsListView;

import com.telrono.jiuzhenzhinan.MoreAppActivity;

// 记下可见的行，滚动中不刷新下载进度
public class ListScrollListener implements AbsListView.OnScrollListener {
	private MoreAppActivity activity;

	public ListScrollListener(MoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		MoreAppActivity.getAdapter(activity).setStartPosition(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		MoreAppActivity.getAdapter(activity).setVisibleRange(firstVisibleItem, visibleItemCount);
	}
}
