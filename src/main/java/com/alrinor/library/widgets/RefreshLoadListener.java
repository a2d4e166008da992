/*
 * Extends the refresh and load-more callbacks with an onScroll notification.
 */
package com.alrinor.library.widgets;

public interface RefreshLoadListener extends RKXListViewListener {
    void onScroll();
}
