/*
 * Shows the label of each ValueItem as one line of text in a list. setData copies the given
 * elements into the adapter's own list, replacing the old ones, and notifies the list view; rows
 * are recycled through a ValueHolder kept as each view's tag.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.ValueItem;

import java.util.ArrayList;

public class ValueAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public ValueAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    public void setData(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ValueHolder holder;
        if (view  == null) {
            holder = new ValueHolder(this);
            view = View.inflate(context, R.layout.value_item, null);

            holder.text = (TextView) view.findViewById(R.id.tv_action_txt);

            view.setTag(holder);
        } else {
            holder = (ValueHolder) view.getTag();
        }

        // Each item must be a ValueItem, since the raw list is cast on every bind.
        holder.text.setText(((ValueItem) items.get(i)).getLabel());

        return view;
    }
}
