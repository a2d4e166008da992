/*
 * Hides the RKProgressImageView's progress indicator once an image has been set on that view.
 */
package com.telrono.healthyhelper.widgets;

import android.view.View;

class ProgressHideCallback implements OnImageSetListener {

    final RKProgressImageView view;

    ProgressHideCallback(RKProgressImageView view) {
        this.view = view;
    }

    @Override
    public void onImageSet() {
        this.view.progressView.setVisibility(View.GONE);
    }

}
