/*
 * A ListView where a horizontal swipe on a row toggles that row's delete button: a left swipe
 * shows it and a right swipe hides it. onTouchEvent measures the distance from ACTION_DOWN to
 * decide whether the gesture is a swipe. It then calls showDelete, which treats the second child
 * of each visible row as that row's button.
 */
package com.alrinor.library.widgets.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

// 左滑显示删除按钮、右滑收起的列表，配合SlideBaseAdapter使用
public class RKTableView extends ListView {

    private float downX;
    private float downY;
    /**
     * Minimum movement, in pixels, before a move can count as a swipe.
     */
    private int touchSlop;
    private boolean swiping;

    public RKTableView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RKTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs more than the touch slop horizontally and more horizontal than
                // vertical travel. Anything else lets the list scroll as usual.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    int position = pointToPosition((int) downX, (int) downY);
                    // pointToPosition gives an adapter position, and subtracting the first visible
                    // position turns it into a child index. With no row under the down point,
                    // every row's button is hidden.
                    showDelete(position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition()), dx < 0);
                    swiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // Turning the release into a cancel stops the swiped row from also being
                    // clicked.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    // 同一时间只有一行显示删除按钮
    private void showDelete(View row, boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
                ((ViewGroup) child).getChildAt(1).setVisibility(child == row && show ? View.VISIBLE : View.GONE);
            }
        }
    }
}
