/*
 * Told which wheel changed, along with its previous and new values.
 */
package com.alrinor.library.widgets.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
