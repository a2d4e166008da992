/*
 * Image view with a small delete button pinned to its top-right corner. A click on the button goes
 * to the OnDeleteListener if one is set; otherwise the view removes itself from its parent. The
 * image setters and setScaleType pass through to the inner ImageView, and index is a number
 * callers can store and read back.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrinor.library.util.DensityUtils;
import com.telrono.healthyhelper.R;

public class DeletableImageView extends RelativeLayout implements View.OnClickListener {

    private ImageView imageView;
    private Button deleteButton;
    private OnDeleteListener deleteListener;
    /**
     * Stays -1 until setIndex is called; the view itself never reads it.
     */
    private int index = -1;

    public DeletableImageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is added first and fills the whole layout, so the button added after it draws
        // on top of it.
        LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(imageView, imageParams);
        deleteButton = new Button(context);
        deleteButton.setBackgroundResource(R.drawable.close);
        deleteButton.setText("删");
        deleteButton.setOnClickListener(this);
        // 25dp is converted to pixels so the button keeps the same physical size across screen
        // densities.
        int size = DensityUtils.dpToPx(context, 25.0F);
        LayoutParams buttonParams = new LayoutParams(size, size);
        // With only this rule the button sits in the top-right corner, overlapping the image.
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        addView(deleteButton, buttonParams);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the view removes itself from its parent
        if (deleteListener != null) {
            deleteListener.onDelete(this);
        } else {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }
    }

    public void setImageBitmap(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }
}
