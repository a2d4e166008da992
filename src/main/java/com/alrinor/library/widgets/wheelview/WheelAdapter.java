/*
 * Item count plus text per index; implementations here return null when out of range.
 */
package com.alrinor.library.widgets.wheelview;

// WheelView的数据
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
