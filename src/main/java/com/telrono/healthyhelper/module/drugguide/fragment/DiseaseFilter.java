/*
 * Prefix search over a DiseaseAdapter's rows. performFiltering snapshots the adapter's full list
 * once and builds a matching subset; publishResults installs that subset as the adapter's items
 * and toggles the owning fragment's main list, result list and empty view by whether anything
 * matched.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.view.View;
import android.widget.Filter;

import com.telrono.healthyhelper.model.ValueItem;

import java.util.ArrayList;

class DiseaseFilter extends Filter {

	final DiseaseAdapter adapter;

	DiseaseFilter(DiseaseAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults results = new FilterResults();

		// The first filter run copies the current items as the baseline, so later narrower or
		// wider queries always search the full list rather than the previous result.
		if (adapter.originalItems == null) {
			synchronized (adapter.lock) {
				adapter.originalItems = new ArrayList(adapter.items);
			}
		}

		// An empty constraint yields a copy of every row, headers included.
		if (constraint == null || constraint.length() == 0) {
			synchronized (adapter.lock) {
				ArrayList<ValueItem> list = new ArrayList<ValueItem>(
						adapter.originalItems);
				results.values = list;
				results.count = list.size();
			}
		} else {
			ArrayList<ValueItem> values = adapter.originalItems;
			int count = values.size();

			ArrayList<ValueItem> newArray = new ArrayList<ValueItem>(count);

			for (int i = 0; i < count; i++) {
				ValueItem item = (ValueItem) values.get(i);
				// Headers are skipped and the prefix match is case-sensitive: with rows "A"(-1),
				// "Asthma", "Acne" and constraint "As", only "Asthma" is kept.
				if (item.code >= 0
						&& item.label.startsWith(constraint.toString())) {
					newArray.add(item);
				}
			}
			results.values = newArray;
			results.count = newArray.size();
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {

		// The result list becomes the adapter's rows directly, so getCount and getView reflect the
		// search from here on.
		adapter.items = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
			adapter.fragment.listView.setVisibility(View.VISIBLE);
			int visibility = adapter.fragment.resultList.getVisibility();
			// If the previous search showed the empty message, the result list is swapped in
			// without animation; if the result list was gone, it is shown with the slide-in
			// animation; otherwise it is already visible and only refreshed.
			if (adapter.fragment.emptyView.getVisibility() == View.VISIBLE) {
				adapter.fragment.resultList.setVisibility(View.VISIBLE);
				adapter.fragment.emptyView.setVisibility(View.INVISIBLE);
			} else if (visibility == View.GONE) {
				adapter.fragment.resultList.setVisibility(View.VISIBLE);
				adapter.fragment.resultList
						.startAnimation(adapter.fragment.slideIn);
			}
		} else {
			// No match hides both lists and shows the empty message.
			adapter.fragment.emptyView.setVisibility(View.VISIBLE);
			adapter.fragment.listView.setVisibility(View.INVISIBLE);
			adapter.fragment.resultList.setVisibility(View.GONE);
			adapter.notifyDataSetInvalidated();
		}
	}

}
