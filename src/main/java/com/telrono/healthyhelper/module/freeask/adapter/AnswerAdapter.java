/*
 * Backs a list of answer messages held as AnswerItem objects. Each row uses one of two layouts
 * depending on whether the item is the user's own. A row shows the item's text, one of two avatar
 * URLs fixed at construction, and a status area. A click on a row's retry button passes that row's
 * item to the registered SelectListener. Each method that changes the list calls
 * notifyDataSetChanged so the list redraws.
 */
package com.telrono.healthyhelper.module.freeask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.freeask.model.AnswerItem;

import java.util.ArrayList;

public class AnswerAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * This is a raw list, but getView, getItemViewType and onClick cast each element to
	 * AnswerItem, so any other type fails with ClassCastException when the row is shown.
	 */
	private ArrayList items;
	private String otherAvatarUrl, selfAvatarUrl;
	private SelectListener listener;
	
	public AnswerAdapter(Context context, String otherAvatarUrl, String selfAvatarUrl) {
		this.context = context;
		this.otherAvatarUrl = otherAvatarUrl;
		this.selfAvatarUrl = selfAvatarUrl;
		
		items = new ArrayList();
	}
	
	public void setListener(SelectListener listener) {
		this.listener = listener;
	}
	
	public void addItem(AnswerItem item) {
	    items.add(item);
	    notifyDataSetChanged();
	}
	
	/**
	 * The given elements are copied into the adapter's own list, so later changes to the caller's
	 * list are not seen.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		
		notifyDataSetChanged();
	}
	
	public void prependItems(ArrayList items) {
		// The batch is inserted at the top in its own order; for example, existing [c] plus [a, b]
		// gives [a, b, c].
		this.items.addAll(0, items);
		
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
		// The id is just the position, so it shifts whenever items are prepended.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A negative position falls back to type 0 instead of indexing the list.
		if(position >= 0) {
			AnswerItem item = (AnswerItem) items.get(position);
			return item.isSelf() ? 1 : 0;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder holder;
		if(convertView == null) {
			// Type 1 (own message) and type 0 get separate layouts. The list only recycles a view
			// into a row of the same type, so the layout chosen here still fits when the view is
			// reused.
			if(getItemViewType(position) == 1) {
				convertView = View.inflate(context, R.layout.answer_item_left, null);
			} else {
				convertView = View.inflate(context, R.layout.answer_item_right, null);
			}
			
			holder = new AnswerViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.chat_item_avatar);
			holder.text = (TextView) convertView.findViewById(R.id.chat_item_content_text);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.chat_item_view_content);
			holder.button = (Button) convertView.findViewById(R.id.chat_item_button_retry);
			// The click listener is set once per inflated view; the current position travels on
			// the button's tag instead.
			holder.button.setOnClickListener(this);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.chat_item_progress);
			convertView.setTag(holder);
		} else {
			holder = (AnswerViewHolder) convertView.getTag();
		}
		
		AnswerItem item = (AnswerItem) items.get(position);
		holder.text.setText(item.getContent());
		// set avatar
		if(item.isSelf()) {
			ImageLoader.getInstance().displayImage(selfAvatarUrl, holder.avatar, R.drawable.avatar_bg);
		} else {
			ImageLoader.getInstance().displayImage(otherAvatarUrl, holder.avatar, R.drawable.avatar_bg);
		}
		
		// The tag is reset on every bind because a recycled view may have served another position.
		holder.button.setTag(Integer.valueOf(position));
		// Status 0 hides the status area, 2 shows the progress bar and 3 shows the retry button.
		// Any other value leaves visibility as the view's previous bind set it.
		switch (item.getStatus()) {
		case 0:
			holder.layout.setVisibility(View.GONE);
			break;
			
		case 2:
			holder.layout.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.GONE);
			break;
			
		case 3:
			holder.layout.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			break;
		}
		
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// This count must match the two values getItemViewType returns.
		return 2;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView. The item is looked up at click time, so
		// if the list changed since binding it may be a different item.
		int position = (Integer) v.getTag();
		AnswerItem item = (AnswerItem) items.get(position);
		if(listener != null)
			listener.onItemSelected(item);
	}
}
