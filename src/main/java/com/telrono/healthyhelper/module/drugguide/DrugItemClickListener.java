/*
 * Handles a tap in the filter list of DrugListActivity. The chosen item becomes the current
 * disease, paging restarts at page 1 and the drugs are reloaded. The filter list is then hidden
 * and the results are shown again.
 */
package com.telrono.healthyhelper.module.drugguide;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.healthyhelper.model.ValueItem;

class DrugItemClickListener implements AdapterView.OnItemClickListener {

	final DrugListActivity activity;
	
	DrugItemClickListener(DrugListActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView pv, View view, int position, long id) {
		// Reads the item from the filter list's own adapter, so the position needs no offset.
		activity.disease = (ValueItem) pv.getAdapter().getItem(position);
		// Page 1 makes parseDrugs replace the adapter data instead of appending to it.
		activity.pageIndex = 1;
		activity.refreshing = false;
		activity.loadDrugs();
		activity.filterListView.setVisibility(View.GONE);
		activity.loadLayout.setVisibility(View.VISIBLE);
	}
	
}
