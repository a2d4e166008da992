/*
 * A ListView whose header grows when pulled down at the top, and whose footer stays hidden until
 * setPullLoadEnable(true). Releasing a header taller than 120 calls startRefresh. A footer click,
 * or any release with the last row visible, calls startLoadMore. Both notify XListViewListener,
 * and the caller ends them with stopRefresh, stopLoadMore or stopLoading. OnXListViewMoveListener
 * is told the direction of every vertical move.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新, 上拉(或点击底部)加载更多的列表; 列表头尾各占一个位置
 */
public class XXListView extends ListView {
	private XXListViewHeader header;
	private XXListViewFooter footer;
	private XListViewListener listener;
	private OnXListViewMoveListener moveListener;
	private boolean pullRefreshEnabled = true;
	/**
	 * Off by default, so the footer stays hidden until load-more is enabled.
	 */
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnXListViewMoveListener {
		void setTabVisible(boolean isUp);
	}

	public XXListView(Context context) {
		super(context);
		init(context);
	}

	public XXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new XXListViewHeader(context);
		addHeaderView(header);
		footer = new XXListViewFooter(context);
		addFooterView(footer);
		// The footer is added first and then hidden, so it keeps its list position for when
		// load-more is enabled.
		footer.hideContent();
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setOnXlistViewMoveListener(OnXListViewMoveListener listener) {
		moveListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			footer.showContent();
			footer.setState(0);
		} else {
			footer.hideContent();
		}
	}

	/**
	 * 显示刷新状态并通知刷新
	 */
	public void startRefresh() {
		// Opens the header to 120 and sets state 2 before the listener is told to refresh.
		refreshing = true;
		header.setVisiableHeight(120);
		header.setState(2);
		if (listener != null) listener.onRefresh();
	}

	private void startLoadMore() {
		// Ignored while load-more is disabled or while a load more is already running.
		if (pullLoadEnabled && !loadingMore) {
			loadingMore = true;
			footer.setState(2);
			if (listener != null) listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		header.setState(0);
		header.setVisiableHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setState(0);
	}

	/**
	 * 没有更多数据了: 停止并关闭加载更多
	 */
	public void stopLoadMoreNoMore() {
		// Ends the footer state first, then hides the footer so it no longer offers more.
		stopLoadMore();
		setPullLoadEnable(false);
	}

	public void stopLoading() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (moveListener != null && deltaY != 0) {
				// A negative deltaY means the finger moved up, which is passed as isUp = true.
				// Moves with no vertical change are not reported.
				moveListener.setTabVisible(deltaY < 0);
			}
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// Half of the finger movement goes to the header, so a 60 px drag adds 30.
				// Returning true keeps the list itself from scrolling.
				header.setVisiableHeight((int) (header.getVisiableHeight() + deltaY / 2));
				header.setState(header.getVisiableHeight() > 120 ? 1 : 0);
				return true;
			}
			// An upward drag with the last row showing sets footer state 1.
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				footer.setState(1);
			}
			break;
		default:
			if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && header.getVisiableHeight() > 0) {
				// 下拉手势的移动已被消费，松手时取消列表的点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// A header still taller than 120 at release starts a refresh; any other header is
			// closed.
			if (!refreshing && header.getVisiableHeight() > 120) {
				startRefresh();
			} else if (!refreshing) {
				header.setVisiableHeight(0);
			}
			// Any release with the last row in view tries a load more, which startLoadMore ignores
			// unless it is enabled.
			if (getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			// Cleared after each gesture; the next ACTION_DOWN sets it again.
			lastY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
