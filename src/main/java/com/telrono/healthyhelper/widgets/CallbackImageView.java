/*
 * An ImageView that tells an OnImageSetListener each time a bitmap or drawable is applied, so
 * callers can react once an image has arrived.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class CallbackImageView extends ImageView {

    private OnImageSetListener callback;

    public CallbackImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The super call runs first, so the callback sees the new image already in place.
        super.setImageBitmap(bm);
        if (callback != null) {
            callback.onImageSet();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (callback != null) {
            callback.onImageSet();
        }
    }

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    public void setOnSetImageBitmapCallBack(OnImageSetListener callback) {
        this.callback = callback;
    }
}
