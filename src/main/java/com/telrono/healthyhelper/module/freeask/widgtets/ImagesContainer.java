/*
 * Keeps a row of DeletableImageView thumbnails followed by one add button, which stays the last
 * child. Child positions double as image indices, so addImage inserts before the button and
 * onDelete renumbers the remaining images. refreshAddButton hides the button once the image count
 * reaches maxCount.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alrinor.library.util.DensityUtils;
import com.telrono.healthyhelper.R;

/**
 * 症状图片列表：缩略图（可删除）加一个添加按钮。
 * 添加按钮回调 onStateChanged()，删除第index张回调 onLevel(index)
 */
public class ImagesContainer extends LinearLayout implements View.OnClickListener, OnDeleteListener {

    private Button addButton;
    private int maxCount = 3;
    private int size;
    private RecordStateListener listener;

    public ImagesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        size = DensityUtils.dpToPx(context, 60.0F);
        addButton = new Button(context);
        addButton.setBackgroundResource(R.drawable.selector_btn_add_img_symptom);
        addButton.setText("添加");
        addButton.setOnClickListener(this);
        addView(addButton, createParams());
    }

    private LayoutParams createParams() {
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 8.0F);
        return params;
    }

    public void setMaxImagesCount(int count) {
        maxCount = count;
        refreshAddButton();
    }

    public void setOnAddImageClickListener(RecordStateListener listener) {
        this.listener = listener;
    }

    public void addImage(Bitmap bitmap) {
        DeletableImageView imageView = new DeletableImageView(getContext());
        imageView.setImageBitmap(bitmap);
        // Before the insert, getChildCount() - 1 is the number of images. With two images, the new
        // one gets index 2 and goes at position 2, just ahead of the button.
        imageView.setIndex(getChildCount() - 1);
        imageView.setOnDeleteListener(this);
        addView(imageView, getChildCount() - 1, createParams());
        refreshAddButton();
    }

    public void clear() {
        // Removes every child except the last one, the add button.
        removeViews(0, getChildCount() - 1);
        refreshAddButton();
    }

    private void refreshAddButton() {
        // The image count is the child count minus the button. With maxCount 3, the button hides
        // on the third image and comes back after a delete.
        addButton.setVisibility(getChildCount() - 1 < maxCount ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    @Override
    public void onDelete(DeletableImageView view) {
        // The index is read before renumbering, so the listener learns which position was removed.
        int index = view.getIndex();
        removeView(view);
        // The loop stops before the last child, so the add button is never cast to
        // DeletableImageView.
        for (int i = 0; i < getChildCount() - 1; i++) {
            ((DeletableImageView) getChildAt(i)).setIndex(i);
        }
        refreshAddButton();
        if (listener != null) {
            listener.onLevel(index);
        }
    }
}
