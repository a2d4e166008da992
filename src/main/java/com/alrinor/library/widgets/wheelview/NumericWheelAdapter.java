/*
 * Maps index i to the text of min + i. With min 1 and max 12 there are 12 items: index 0 gives
 * "1", index 11 gives "12", and index 12 gives null.
 */
package com.alrinor.library.widgets.wheelview;

// 整数区间[min, max]的WheelAdapter
public class NumericWheelAdapter implements WheelAdapter {

    private int min;
    private int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
    }
}
