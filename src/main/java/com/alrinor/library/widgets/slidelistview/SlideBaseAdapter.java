/*
 * Builds each list row as a horizontal layout holding the subclass's content view and a delete
 * button. Subclasses create the content once per new row and bind data through the content view's
 * tag. removeItem runs when the row's delete button is pressed.
 */
package com.alrinor.library.widgets.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

// RKTableView的Adapter：每行是子类的内容加一个左滑后出现的删除按钮
public abstract class SlideBaseAdapter extends BaseAdapter {

    private Context context;

    public SlideBaseAdapter(Context context) {
        this.context = context;
    }

    // 创建行内容，返回的View须以ViewHolder为tag
    public abstract View createView(LayoutInflater inflater, int position);

    public abstract void bindView(Object holder, int position);

    public abstract void removeItem(int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView must be a row this adapter built, with the content at child 0 and the button
        // at child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(createView(LayoutInflater.from(context), position),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button deleteButton = new Button(context);
            deleteButton.setText("删除");
            // A non-focusable button keeps row clicks reaching the list's item click listener.
            deleteButton.setFocusable(false);
            row.addView(deleteButton);
        }
        View deleteButton = row.getChildAt(1);
        // Each bind hides the button and rebinds its listener, because a recycled row may now show
        // a different position.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                removeItem(position);
            }
        });
        bindView(row.getChildAt(0).getTag(), position);
        return row;
    }
}
