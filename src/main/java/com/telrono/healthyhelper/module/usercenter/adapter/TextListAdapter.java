/*
 * Lists Region entries, one row per region, showing the province, city and district in three text
 * views. setItems replaces the contents and refreshes the list. getView inflates a row only when
 * none is offered for reuse, and otherwise takes the TextViewHolder back from the row's tag.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.usercenter.model.Region;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * getView casts each element to Region, so only Region objects belong here.
	 */
	private ArrayList items;
	
	public TextListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}
	
	/**
	 * Clears first, so passing an empty list empties the view.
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
		// The position is the id, so ids change whenever setItems reorders or replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextViewHolder holder;
		
		if (null == convertView) {
			convertView = View.inflate(context, 2130903112, null);
			
			holder = new TextViewHolder(this);
			holder.primary = (TextView) convertView.findViewById(R.id.cell_address_primary);
			holder.secondary = (TextView) convertView.findViewById(R.id.cell_address_secondary);
			holder.tertiary = (TextView) convertView.findViewById(R.id.cell_address_tertiary);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		
		final Region region = (Region) items.get(position);
		
		// All three fields are set on every bind, so a recycled row never shows text left from
		// another region.
		holder.primary.setText(region.getProvince());
		holder.secondary.setText(region.getCity());
		holder.tertiary.setText(region.getDistrict());
		
		return convertView;
	}
}
