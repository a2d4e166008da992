/*
 * Fills a list view with Item entries, each shown as an icon, a title and a subtitle. setItems
 * replaces the contents and triggers a redraw. getView reuses recycled rows through a
 * MenuViewHolder kept in the row's tag, so findViewById runs only for newly inflated rows.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.usercenter.model.Item;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Every element is cast to Item in getView, so this list must hold only Item objects.
	 */
	private ArrayList items;
	
	public MenuAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}
	
	/**
	 * Clears the list first, so an empty argument leaves the menu empty.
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
		MenuViewHolder holder;
		// Rows are inflated only when the list has none to recycle; a recycled row brings its
		// holder back through the tag.
		if (null == convertView) {
			convertView = View.inflate(context, 2130903099, null);
			holder = new MenuViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.cell_menu_icon);
			holder.title = (TextView) convertView.findViewById(R.id.cell_menu_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.cell_menu_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		
		final Item item = (Item)items.get(position);
		
		// getId goes straight to setImageResource, so each Item's id must be a drawable resource
		// id.
		holder.icon.setImageResource(item.getId());
		holder.title.setText(item.getLabel());
		holder.subtitle.setText(item.getValue());
		
		return convertView;
	}

}
