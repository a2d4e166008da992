/*
 * Backs a list of tool rows with ToolItem objects. updateItems replaces the adapter's own list and
 * notifies the view. getView inflates item_tool_layout for each new row, keeps its child views in
 * a ToolViewHolder set as the view tag, then binds the icon, name, level, install state and
 * progress for the item at that position.
 */
package com.telrono.healthyhelper.module.healthytool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.healthytool.model.ToolItem;
import com.telrono.healthyhelper.module.healthytool.widgets.InstallTextView;

import java.util.ArrayList;

public class ToolListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds ToolItem entries only, since getView casts each one and any other type fails when its
	 * row is drawn.
	 */
	private ArrayList items;

	public ToolListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	/**
	 * Copies the given entries into the adapter's own list, so later changes to the caller's list
	 * are not seen until the next call; a null argument throws.
	 */
	public void updateItems(ArrayList items) {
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
		// The position doubles as the id, so ids do not follow an item across updateItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tool_layout, null);
			viewHolder = new ToolViewHolder(this);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tool_title);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			viewHolder.installView = (InstallTextView) convertView.findViewById(R.id.action);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ToolViewHolder) convertView.getTag();
		}

		// A recycled row still shows the previous item's values, so all four views are set again
		// here.
		ToolItem item = (ToolItem) items.get(position);
		ImageLoader.getInstance().displayImage(item.getImageUrl(), viewHolder.icon, R.drawable.placeicon_tool);
		viewHolder.title.setText(item.getName());
		viewHolder.subtitle.setText(item.getLevel());
		// State is set before progress because InstallTextView only applies a progress value while
		// its state is 5.
		viewHolder.installView.setState(item.getState());
		viewHolder.installView.setProgress(item.getProgress());

		return convertView;
	}
}
