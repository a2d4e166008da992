/*
 * Lists doctors as PagedRecord rows, each showing an avatar, name, title, hospital, department,
 * introduction and a rating. The adapter keeps its own list and calls notifyDataSetChanged after
 * each add, replace or remove.
 */
package com.telrono.healthyhelper.module.freeask.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.widgets.RKRatingBar;

import java.util.ArrayList;

public class DoctorAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	
	public DoctorAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
	}
	
	public void addDoctor(PagedRecord doctor) {
		items.add(doctor);
		notifyDataSetChanged();
	}
	
	public void setItems(ArrayList doctors) {
		this.items.clear();
		this.items.addAll(doctors);
		
		notifyDataSetChanged();
	}
	
	public void removeDoctor(PagedRecord doctor) {
		// Removes the first element equal to the given record according to its equals method; if
		// there is none, nothing is removed.
		items.remove(doctor);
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
		DoctorViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.doctor_item, null);
			
			holder = new DoctorViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.doctor_item_avatar_image);
			holder.name = (TextView) convertView.findViewById(R.id.doctor_item_name);
			holder.title = (TextView) convertView.findViewById(R.id.doctor_item_title);
			holder.hospital = (TextView) convertView.findViewById(R.id.doctor_item_hospital);
			holder.department = (TextView) convertView.findViewById(R.id.doctor_item_department);
			holder.introduction = (TextView) convertView.findViewById(R.id.doctor_item_introduction);
			holder.ratingBar = (RKRatingBar) convertView.findViewById(R.id.doctor_item_ratingbar);
			holder.statusText = (TextView) convertView.findViewById(R.id.doctor_item_status);
			// The status label and its dot are set only once, at inflation, because they are the
			// same on every row.
			holder.statusText.setText(context.getString(R.string.doctor_free));
			Drawable drawable = context.getResources().getDrawable(R.drawable.doctor_dot);
			// setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds
			// are first set to the drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.statusText.setCompoundDrawables(drawable, null, null, null);
			holder.statusText.setCompoundDrawablePadding(5);
			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}
		
		PagedRecord doctor = (PagedRecord) items.get(position);
		holder.name.setText(doctor.getName());
		holder.title.setText(doctor.getTitle());
		holder.hospital.setText(doctor.getHospital());
		holder.department.setText(doctor.getDepartment());
		holder.introduction.setText(doctor.getIntroduction());
		// The score is halved before it is shown; for example, a score of 8 shows as 4.
		holder.ratingBar.setRating(doctor.getScore() / 2);
		ImageLoader.getInstance().displayImage(doctor.getImgUrl(), holder.avatar, R.drawable.avatar_bg);
		
		return convertView;
	}
}
