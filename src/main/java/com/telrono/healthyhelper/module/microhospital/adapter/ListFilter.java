/*
 * Filters a SearchableListAdapter by address text, sharing its items, originalItems and lock
 * fields. performFiltering, which Filter runs on a worker thread, snapshots the full list the
 * first time and builds the matching list; publishResults, run on the UI thread, swaps that list
 * into the adapter.
 */
package com.telrono.healthyhelper.module.microhospital.adapter;

import android.widget.Filter;

import com.telrono.healthyhelper.module.microhospital.model.HospitalSummary;

import java.util.ArrayList;

class ListFilter extends Filter {

    final SearchableListAdapter adapter;

    ListFilter(SearchableListAdapter searchabletListAdapter) {
        adapter = searchabletListAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filter) {
        FilterResults filterResults = new FilterResults();
        // The first run keeps the unfiltered list in originalItems, so later queries, including
        // clearing the query, start from all entries.
        if(adapter.originalItems == null) {
            synchronized(adapter.lock) {
                adapter.originalItems = new ArrayList(adapter.items);
            }
        }

        // An empty or null query returns a copy of every entry, section headers included.
        if(filter == null || filter.length() == 0) {
            ArrayList list;
            synchronized(adapter.lock) {
                list = new ArrayList(adapter.originalItems);
                filterResults.values = list;
                filterResults.count = list.size();
            }
        } else {
            String filterString = filter.toString();
            ArrayList items1 = adapter.originalItems;
            int count = items1.size();
            ArrayList newValues = new ArrayList(count);
            // Example: with a -1 header, North Rd and South St, the query North keeps only North
            // Rd.
            for(int i = 0; i < count; i++) {
                HospitalSummary item = (HospitalSummary) items1.get(i);
                // Entries with a negative value are section headers and never match
                if(item.score >= 0 && item.address.contains(filterString)) {
                    newValues.add(item);
                }
            }
            filterResults.values = newValues;
            filterResults.count = newValues.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence filter, FilterResults results) {
        adapter.items = (ArrayList) results.values;
        // With no matches the adapter is invalidated rather than just changed.
        if(results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
