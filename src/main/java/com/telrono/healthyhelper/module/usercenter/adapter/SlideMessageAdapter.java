/*
 * Feeds HealthMessage entries to a slide-to-delete list through the SlideBaseAdapter hooks.
 * createView inflates a row and tags it with a SlideViewHolder, and bindView fills a holder with a
 * message's title, summary and icon. removeItem drops a message from the list, redraws, and then
 * reports the removed message to the DeleteListener.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.slidelistview.SlideBaseAdapter;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;

import java.util.ArrayList;

public class SlideMessageAdapter extends SlideBaseAdapter {
	
	private Context context;
	
	private ArrayList items;
	
	private DeleteListener listener;
	
	public SlideMessageAdapter(Context context) {
		super(context);
		
		this.context= context;
		this.items = new ArrayList();
		
	}

	@Override
	public View createView(LayoutInflater inflater, int position) {
		SlideViewHolder holder = new SlideViewHolder(this);
		View itemView = View.inflate(context, 2130903115, null);
		
		holder = new SlideViewHolder(this);
		holder.icon = (ImageView) itemView.findViewById(R.id.cell_slidemessage_icon);
		holder.title = (TextView) itemView.findViewById(R.id.cell_slidemessage_title);
		holder.content = (TextView) itemView.findViewById(R.id.cell_slidemessage_content);
		
		// The holder becomes the row's tag, and bindView casts the holder object it is given to
		// SlideViewHolder.
		itemView.setTag(holder);
		return itemView;
	}
	
	@Override
	public void removeItem(int position) {
		// The list is changed and redrawn before the listener runs, so the callback sees a list
		// that no longer holds the message; with no listener set, the removal still happens.
		final HealthMessage message = (HealthMessage) items.remove(position);
		notifyDataSetChanged();
		if (null != listener) {
			listener.onDelete(message);
		}
	}
	
	public void setListener(DeleteListener delegate) {
		this.listener = delegate;
	}


	@Override
	public void bindView(Object holder, int position) {
		// Every element is cast to HealthMessage, so the list must hold only that type.
		final HealthMessage item = (HealthMessage) items.get(position);
		final SlideViewHolder viewHolder = (SlideViewHolder) holder;
		viewHolder.title.setText(item.title);
		viewHolder.content.setText(item.summary);
		
		ImageLoader.getInstance().displayImage(item.iconUrl, viewHolder.icon, 2130837537);
	}
	
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so changing it without notifyDataSetChanged
	 * leaves the view out of step.
	 */
	public ArrayList getItems() {
		return items;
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

}
