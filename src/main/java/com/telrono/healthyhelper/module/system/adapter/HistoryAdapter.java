/*
 * Binds SearchItem search results to single-text rows. SearchPanel uses it for its result list: it
 * replaces the contents through setItems and reads the clicked SearchItem back through getItem.
 */
package com.telrono.healthyhelper.module.system.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.system.model.SearchItem;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items = new ArrayList();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's, then notifies so the
     * list redraws. The entries must be SearchItem objects, because getView casts each one.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_history, null);
            text = (TextView) convertView.findViewById(R.id.text);
            // The TextView is stored as the row's tag, so a recycled row gets it back without
            // another findViewById.
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }

        text.setText(((SearchItem)items.get(position)).getName());
        return convertView;
    }
}
