/*
 * Scroll listener for MFTWKSSXDetailActivity's list. When scrolling stops it makes the activity's
 * tab view visible again; it never hides the view itself.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.telrono.jiuzhenzhinan.MFTWKSSXDetailActivity;

// 列表停止滚动后重新显示浮动的标签栏(滑动中由列表的移动监听隐藏)
public class ScrollListener implements AbsListView.OnScrollListener {
	private MFTWKSSXDetailActivity activity;

	public ScrollListener(MFTWKSSXDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state acts. Touch scrolling and flinging leave visibility as it is.
		if (scrollState == SCROLL_STATE_IDLE) {
			MFTWKSSXDetailActivity.getTabView(activity).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scroll positions are not needed, so this is empty.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
