/*
 * Adapter for a searchable list of HospitalSummary entries in which some entries act as section
 * headers. items is what the list shows; originalItems holds the full list once ListFilter has run
 * and is reset by setItems, with lock guarding that handoff. getView draws each entry either as a
 * header or as a normal row depending on its score.
 */
package com.telrono.healthyhelper.module.microhospital.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.microhospital.model.HospitalSummary;

import java.util.ArrayList;

public class SearchableListAdapter extends BaseAdapter implements Filterable {

    /**
     * Guards originalItems between setItems on the UI thread and the filter's worker thread.
     */
    final Object lock = new Object();
    ArrayList items;
    /**
     * Null until the first filter pass, and null again after setItems, so the next pass snapshots
     * the new data.
     */
    ArrayList originalItems;
    private ListFilter filter;
    private Context context;

    public SearchableListAdapter(Context context) {
        items = new ArrayList();
        this.context = context;
    }

    public void setItems(ArrayList items) {
        // A null list is ignored and leaves the current items in place.
        if(items != null) {
            this.items.clear();
            this.items.addAll(items);
            synchronized (lock) {
                originalItems = null;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused for later calls.
        if(filter == null) {
            filter = new ListFilter(this);
        }
        return filter;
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
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        SearchViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.layout_search_item, null);
            holder = new SearchViewHolder(this);
            holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.header_layout);
            holder.item = (TextView)convertView.findViewById(R.id.item);
            holder.headerText = (TextView)convertView.findViewById(R.id.header_text);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder)convertView.getTag();
        }
        HospitalSummary summary = (HospitalSummary)items.get(position);
        // Only a score of exactly -1 is drawn as a header, showing its address text; every other
        // score, including other negatives, is drawn as an item row.
        if(summary.score == -1) {
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(summary.address);
        } else {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerText.setVisibility(View.GONE);
            holder.item.setText(summary.address);
        }

        return convertView;
    }
}
