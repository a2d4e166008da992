/*
 * Implementers must supply both the refresh and the load-more handler.
 */
package com.alrinor.library.widgets;

// RKXListView的下拉刷新、上拉加载回调
public interface RKXListViewListener {
    void onRefresh();

    void onLoadMore();
}
