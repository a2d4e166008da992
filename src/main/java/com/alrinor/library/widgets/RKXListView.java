/*
 * A ListView with pull-to-refresh and load-more. Dragging down at the top grows a header content
 * area, and releasing it past its layout height calls startRefresh. The footer calls startLoadMore
 * when clicked, or when scrolling stops with the footer on screen. Both paths notify
 * RKXListViewListener, and the caller ends them with stopRefresh or stopLoad. The refreshing and
 * loadingMore flags are shared by these paths, so a load more never starts during a refresh, and
 * neither starts again while it is still running. The header also holds a container that callers
 * fill through getSlideContainer.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;

// 下拉刷新、上拉(点击底部)加载更多的ListView
public class RKXListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    private View headerContent;
    private View headerArrow;
    private View headerProgress;
    private TextView headerTip;
    private TextView headerTime;
    private LinearLayout slideContainer;
    /**
     * Height of the header content as set in its layout, read once at start. It is both the height
     * shown while refreshing and the pull distance that must be exceeded to start a refresh.
     */
    private int headerHeight;

    private View footerView;
    private View footerProgress;
    private TextView footerTip;

    private RKXListViewListener listener;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw screen Y of the previous touch event, used to turn each move into a delta.
     */
    private float lastY = -1;

    public RKXListView(Context context) {
        super(context);
        initViews(context);
    }

    public RKXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 头部：刷新提示和轮播图容器，只占一个header位置
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.layout_xlistview_header, this, false);
        headerContent = header.findViewById(R.id.header_content);
        headerArrow = header.findViewById(R.id.iv_header_arrow);
        headerProgress = header.findViewById(R.id.pb_header_progress);
        headerTip = (TextView) header.findViewById(R.id.tv_header_tip);
        headerTime = (TextView) header.findViewById(R.id.tv_header_lasttime);
        // Read before the setHeaderHeight(0) call below, which would otherwise overwrite the
        // layout value with 0.
        headerHeight = headerContent.getLayoutParams().height;
        slideContainer = new LinearLayout(context);
        slideContainer.setOrientation(LinearLayout.VERTICAL);
        // The container is appended after the header content inside the same header view, so
        // collapsing the content height does not remove it.
        header.addView(slideContainer);
        setHeaderHeight(0);
        addHeaderView(header);

        // 底部：隐藏时只隐藏内部View，避免留出空行
        LinearLayout footer = new LinearLayout(context);
        footerView = inflater.inflate(R.layout.layout_xlistview_footer, footer, false);
        footerProgress = footerView.findViewById(R.id.pb_footer_progress);
        footerTip = (TextView) footerView.findViewById(R.id.tv_footer_tip);
        footerView.setOnClickListener(this);
        footer.addView(footerView);
        addFooterView(footer);
        // Starts with the footer shown, its progress hidden and its tip text set.
        setPullLoadEnable(true);
        setOnScrollListener(this);
    }

    public void setRKXListViewListener(RKXListViewListener listener) {
        this.listener = listener;
    }

    public ViewGroup getSlideContainer() {
        return slideContainer;
    }

    // 聊天列表：新消息到达底部时自动滚动
    public void init() {
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // A header that is showing a running refresh is left open until stopRefresh collapses it.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    // 最后一页时关闭加载更多，底部隐藏
    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        loadingMore = false;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerTip.setText("查看更多");
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Opens the header to its full layout height. setHeaderHeight leaves the arrow and tip
        // alone here because refreshing is already true, so the progress state set below is not
        // overwritten.
        setHeaderHeight(headerHeight);
        headerArrow.setVisibility(View.INVISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
        headerTip.setText("正在加载...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            // The last-update label changes only when a refresh was actually running, and shows
            // hour and minute, e.g. 最近更新：14:05.
            headerTime.setText("最近更新：" + new SimpleDateFormat("HH:mm").format(new Date()));
        }
    }

    // 结束本次加载(下拉刷新和加载更多)
    public void stopLoad() {
        // stopRefresh does nothing when no refresh is running, so one stopLoad call ends either
        // kind of load.
        stopRefresh();
        if (loadingMore) {
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
            footerTip.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // With these checks a load more never starts during a refresh, and never starts again
        // until stopLoad or setPullLoadEnable clears loadingMore.
        if (!loadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerTip.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Negative heights, which come from dragging back up past zero, are clamped to 0.
        lp.height = Math.max(height, 0);
        headerContent.setLayoutParams(lp);
        // While not refreshing, the arrow and tip follow the height: above headerHeight the arrow
        // turns 180 degrees and the tip asks to release. During a refresh the progress display is
        // kept.
        if (!refreshing) {
            boolean ready = lp.height > headerHeight;
            headerArrow.setVisibility(View.VISIBLE);
            headerArrow.setRotation(ready ? 180 : 0);
            headerProgress.setVisibility(View.INVISIBLE);
            headerTip.setText(ready ? "松开刷新数据" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header height before this event, which the branches below decide from.
        int visibleHeight = headerContent.getLayoutParams().height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list, and only if the header is already open or the
                // finger moves down, so an upward drag on a closed header scrolls the list
                // normally.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (visibleHeight > 0 || deltaY > 0)) {
                    // The finger movement is divided by 1.8 for resistance: a 90 px drag adds 50
                    // px to the header.
                    setHeaderHeight(visibleHeight + (int) (deltaY / 1.8f));
                    // Keeps the first row pinned while the header grows. Returning true stops the
                    // list from scrolling with this move.
                    setSelection(0);
                    return true;
                }
                break;
            // Any action other than down and move, such as up or cancel, ends the pull.
            default:
                if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && visibleHeight > 0) {
                    // 下拉手势的移动已被消费，松手时取消列表的点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                // A header released beyond headerHeight starts a refresh. A partly opened header
                // is collapsed instead.
                if (refreshEnable && !refreshing && visibleHeight > headerHeight) {
                    startRefresh();
                } else if (!refreshing && visibleHeight > 0) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount counts the header and footer rows, so this condition holds when the footer
            // itself is the last visible row.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
