/*
 * Backs a disease list whose rows are either letter headers (code -1) or named entries, and
 * supplies a DiseaseFilter that replaces the shown rows during search. setItems copies a full list
 * in and drops the filter's snapshot. The filter reads items, originalItems and lock directly, and
 * swaps items when it publishes results.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.ValueItem;

import java.util.ArrayList;

public class DiseaseAdapter extends BaseAdapter implements Filterable {

	private Context context;
	/**
	 * items is what the list currently shows; originalItems is the unfiltered snapshot taken by
	 * the filter on its first run, and stays null until then.
	 */
	ArrayList items, originalItems;
	private DiseaseFilter filter;
	/**
	 * Guards originalItems, which setItems clears on the calling thread while the filter may copy
	 * it during background filtering.
	 */
	final Object lock = new Object();
	final DiseaseListFragment fragment;

	public DiseaseAdapter(DiseaseListFragment fragment,
			Context context) {
		super();
		this.fragment = fragment;
		this.items = new ArrayList();
		this.context = context;
	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay in place.
	 */
	public void setItems(ArrayList items) {
		if (items != null && !items.isEmpty()) {
			this.items.clear();
			this.items.addAll(items);
			synchronized (lock) {
				// Clearing the snapshot makes the next filter run copy the new items instead of
				// searching the old ones.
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
		if (filter == null) {
			filter = new DiseaseFilter(this);
		}
		return filter;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listitem_disease,
					null);
			holder = new ViewHolder(this);
			holder.letterContainer = (LinearLayout) convertView
					.findViewById(R.id.disease_letter_container);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.disease_name);
			holder.letterText = (TextView) convertView
					.findViewById(R.id.disease_letter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ValueItem info = (ValueItem) this.items.get(position);
		// Header rows (code -1) show only the letter text and hide the name container; entries do
		// the reverse, so a recycled view always has one of the two hidden.
		if (info.getCode() == -1) {
			holder.letterContainer.setVisibility(View.GONE);
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(info.getLabel());
		} else {
			holder.letterContainer.setVisibility(View.VISIBLE);
			holder.letterText.setVisibility(View.GONE);
			holder.nameText.setText(info.getLabel());
		}
		return convertView;
	}

}
