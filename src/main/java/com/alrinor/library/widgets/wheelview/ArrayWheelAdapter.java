/*
 * Serves a fixed String array to a wheel; indexes out of range return null instead of throwing.
 */
package com.alrinor.library.widgets.wheelview;

// 字符串数组的WheelAdapter
public class ArrayWheelAdapter implements WheelAdapter {

    private String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
