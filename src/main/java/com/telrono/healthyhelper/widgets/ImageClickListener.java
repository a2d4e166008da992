/*
 * Opens a new ImagePreviewDialog with the RKProgressImageView's image field on every click, so
 * each tap shows whatever image the view holds at that moment.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class ImageClickListener implements OnClickListener {

    final RKProgressImageView view;
    private final Context context;

    ImageClickListener(RKProgressImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(context);
        dialog.setImage(this.view.image);
        dialog.show();
    }
}
