/*
 * Receives the rating bar and its new whole-number rating.
 */
package com.telrono.healthyhelper.widgets;

public interface OnRatingChangeListener {
	void onRatingChanged(RKRatingBar ratingBar, int rating);
}
