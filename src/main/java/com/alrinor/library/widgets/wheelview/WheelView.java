/*
 * A picker drawn as text on a plain View. onDraw paints the current item in the middle with two
 * neighbours above and two below, and vertical drags move currentItem one row at a time. Every
 * change goes through setCurrentItem, which wraps or ignores out-of-range indices, passes the old
 * and new index to each OnWheelChangedListener, and redraws. Row height is one fifth of the view
 * height.
 */
package com.alrinor.library.widgets.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

// 滚轮选择器：上下拖动切换选中项，显示选中项和上下各两项
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Text sizes in pixels, 20 dp and 25 dp by default. onMeasure reads selectedTextSize and
     * onDraw reads both.
     */
    public int textSize;
    public int selectedTextSize;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Drag distance not yet turned into item changes. Positive means the finger moved down.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textSize = (int) (20 * density);
        selectedTextSize = (int) (25 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the selection inside a shorter new list by moving it to the last item.
        if (adapter != null && adapter.getItemsCount() > 0 && currentItem >= adapter.getItemsCount()) {
            setCurrentItem(adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    // 越界时：循环的滚轮回绕，不循环的忽略
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps any out-of-range index: with 10 items, -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        }
        // Listeners fire only on a real change, and only after currentItem has been updated.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int itemHeight() {
        // Kept at least 1 so the drag loop in onTouchEvent cannot spin on a zero height before
        // layout.
        return Math.max(getHeight() / VISIBLE_ITEMS, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, each twice the selected text size tall. With 25 dp text at density 2
        // that is 50 px per row and 500 px in all, unless the parent's spec fixes or limits the
        // height.
        int height = resolveSize(selectedTextSize * 2 * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // With five visible items, i runs from -2 to 2, and row 0 is the selection.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setTextSize(i == 0 ? selectedTextSize : textSize);
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // Subtracting half of ascent plus descent centres the text's glyph box on the row's
            // middle, instead of putting the baseline there.
            float y = centerY + i * itemHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过一行切换一项，向上拖选中下一项
                while (Math.abs(dragged) >= itemHeight()) {
                    int step = dragged > 0 ? -1 : 1;
                    dragged += step * itemHeight();
                    setCurrentItem(currentItem + step);
                }
                break;
        }
        // Always consumes the event, so move events keep arriving after ACTION_DOWN.
        return true;
    }
}
