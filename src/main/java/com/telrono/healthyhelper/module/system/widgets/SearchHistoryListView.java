/*
 * A list view with a footer holding a clear button. The button starts hidden and is shown or
 * hidden through setBottomButtonVisible. A click goes to the registered OnClearListener, and the
 * button is then hidden. A caller that takes the button through getClearButton and sets its own
 * click listener replaces this view's handler, which SearchPanel does.
 */
package com.telrono.healthyhelper.module.system.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.telrono.healthyhelper.R;

public class SearchHistoryListView extends ListView implements OnClickListener {

    private Button clearButton;
    private OnClearListener bottomClickListener;

    public SearchHistoryListView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHistoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The footer is inflated without a parent; the list view attaches it through
        // addFooterView.
        View footer = LayoutInflater.from(context).inflate(R.layout.search_history_footer, null);
        clearButton = (Button) footer.findViewById(R.id.clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        // Added in every constructor, so the footer exists before any adapter is set on the list.
        addFooterView(footer);
    }

    public Button getClearButton() {
        return clearButton;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click does nothing, and the button stays visible.
        if (bottomClickListener != null) {
            bottomClickListener.onClear();
            clearButton.setVisibility(View.GONE);
        }
    }

    public void setBottomButtonVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public void setOnBottomClickListerner(OnClearListener listener) {
        this.bottomClickListener = listener;
    }
}
