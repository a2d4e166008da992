/*
 * Backs a list view with UserAccount entries, one row per account showing an avatar, a name, a
 * phone number, an email address and an optional note. setItems replaces the whole list and
 * addItems appends to it, and both call notifyDataSetChanged so the list redraws. getView inflates
 * a row only when the list offers none to reuse, and keeps the row's child views in a
 * ContactViewHolder stored as the row's tag.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.RKCircleImageView;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.usercenter.model.UserAccount;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Untyped list: getView casts every element to UserAccount, so any other element type fails
	 * with ClassCastException when its row is drawn.
	 */
	private ArrayList items;
	
	public ContactAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}
	
	/**
	 * The caller's elements are copied into the adapter's own list, so later changes to the
	 * argument list do not reach the view.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void addItems(ArrayList items) {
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
		// The position serves as the id, so an id names a row only until the list is replaced or
		// appended to.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its views are
		// looked up once; otherwise the holder saved in the tag is reused.
		if (null == convertView) {
			convertView = View.inflate(context, 2130903110, null);
			holder = new ContactViewHolder(this);
			
			holder.avatar = (RKCircleImageView) convertView.findViewById(R.id.cell_contact_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.cell_contact_name);
			holder.noteView = (TextView) convertView.findViewById(R.id.cell_contact_note);
			holder.infoView = (TextView) convertView.findViewById(R.id.cell_contact_info);
			holder.extraView = (TextView) convertView.findViewById(R.id.cell_contact_extra);
			
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		final UserAccount account = (UserAccount)items.get(position);
		
		ImageLoader.getInstance().displayImage(account.getToken(), holder.avatar, 2130837537);
		holder.nameView.setText(account.getName());
		holder.infoView.setText(account.getPhone());
		holder.extraView.setText(account.getEmail());
		
		// Both branches set visibility because a recycled row can still carry the previous
		// account's state. The note appears only when getRemember is false, and its text then
		// comes from getIcon.
		if (account.getRemember()) {
			holder.noteView.setVisibility(View.GONE);
		} else {
			holder.noteView.setVisibility(View.VISIBLE);
			holder.noteView.setText(account.getIcon());
		}
		
		return convertView;
	}

}
