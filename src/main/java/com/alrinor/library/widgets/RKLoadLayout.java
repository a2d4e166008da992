/*
 * Wraps content children with a progress view and a tips view, and per LoadState shows the
 * content, the spinner, or a tip message with an optional retry button. showState is the single
 * switch: it sets each child's visibility, picks a default message, and records the state. The
 * recorded state tells a later click whether retry applies. A retry click moves the layout to
 * LOADING and calls the listener, which then calls showState again with the outcome.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrinor.library.R;
import com.alrinor.library.net.LoadState;

// 加载状态布局：子View为内容，按LoadState叠加加载中、无网络、加载失败(可重试)、无数据的提示
public class RKLoadLayout extends FrameLayout implements View.OnClickListener {

    // 各种重试监听器的共同父类型
    public interface Listener {
    }

    private View progressView;
    private View tipsView;
    private TextView tipsText;
    private View retryButton;
    private Listener listener;
    private LoadState state = LoadState.SUCCESS;

    public RKLoadLayout(Context context) {
        super(context);
        init();
    }

    public RKLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and added by hand, so both views exist before any
        // children declared in XML are added after them.
        progressView = inflater.inflate(R.layout.layout_rkloadlayout_progress, this, false);
        tipsView = inflater.inflate(R.layout.layout_rkloadlayout_tips, this, false);
        tipsText = (TextView) tipsView.findViewById(R.id.text);
        retryButton = tipsView.findViewById(R.id.retry);
        retryButton.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        addView(progressView);
        addView(tipsView);
        showState(LoadState.SUCCESS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 提示层盖在布局文件里的内容之上
        progressView.bringToFront();
        tipsView.bringToFront();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showState(LoadState state) {
        showState(state, null, false);
    }

    public void showState(LoadState state, boolean keepContent) {
        showState(state, null, keepContent);
    }

    // keepContent为true时(已有内容)只显示内容，不再覆盖提示
    public void showState(LoadState state, String message, boolean keepContent) {
        this.state = state;
        // The overlay covers content for every state except SUCCESS, unless keepContent is true.
        // With keepContent true, content stays visible and both overlay views hide.
        boolean cover = state != LoadState.SUCCESS && !keepContent;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressView && child != tipsView) {
                // INVISIBLE rather than GONE keeps the content's layout size while it is covered.
                child.setVisibility(cover ? View.INVISIBLE : View.VISIBLE);
            }
        }
        progressView.setVisibility(cover && state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        tipsView.setVisibility(cover && state != LoadState.LOADING ? View.VISIBLE : View.GONE);
        // The retry button depends only on state, even when the tips view itself is hidden.
        retryButton.setVisibility(canRetry() ? View.VISIBLE : View.GONE);
        if (message == null || message.length() == 0) {
            // Default text: UNCONNECT gives load_unnet, NODATA gives load_nodata, and every other
            // state gives load_loadfail. The text is set even when the tips view is hidden.
            int resId = state == LoadState.UNCONNECT ? R.string.load_unnet
                    : state == LoadState.NODATA ? R.string.load_nodata : R.string.load_loadfail;
            message = getContext().getString(resId);
        }
        tipsText.setText(message);
    }

    private boolean canRetry() {
        return state == LoadState.LOAD_FAIL || state == LoadState.UNCONNECT;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the tips view or its retry button do nothing unless the state allows retry and
        // the listener is a retry type.
        if (!canRetry() || !(listener instanceof OnReloadListener || listener instanceof OnRetryListener)) {
            return;
        }
        // Switching to LOADING first ends the retry state, so a second tap returns early instead
        // of firing another retry.
        showState(LoadState.LOADING);
        // A listener implementing both interfaces receives only onReload.
        if (listener instanceof OnReloadListener) {
            ((OnReloadListener) listener).onReload();
        } else {
            ((OnRetryListener) listener).onRetry();
        }
    }
}
