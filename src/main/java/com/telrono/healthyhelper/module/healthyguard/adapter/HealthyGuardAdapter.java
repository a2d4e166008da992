/*
 * List adapter for DoctorScores rows whose layout and content depend on the mode fixed at
 * construction. Mode 0 uses consult_item and shows a price line and a rating. Mode 1 uses
 * doctor_item with three buttons and a remaining-time status. Each row's views are cached in a
 * HealthyGuardViewHolder, and the click listener is attached only when a mode 1 row is inflated,
 * so setListener must come first. setItems and addItems copy rows into the adapter's own list.
 */
package com.telrono.healthyhelper.module.healthyguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.util.Logger;
import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;
import com.telrono.healthyhelper.widgets.RKRatingBar;

import java.util.ArrayList;

public class HealthyGuardAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private View.OnClickListener listener;
	/**
	 * Fixed for the adapter's life, so every recycled view already has the matching layout.
	 */
	private int mode = 0; // 用于区别何种界面
	
	public HealthyGuardAdapter(Context context, int mode) {
		super();
		this.mode = mode;
		this.context = context;
		this.items = new ArrayList();
	}
	
	/**
	 * Picks the largest whole unit using integer division: 3000 minutes gives 2 days, 90 gives 1
	 * hour and 45 gives 45 minutes. It is only called with a positive value.
	 */
	private String formatRemaining(int minute) {
		//一天1440分钟，1个小时60分钟。
		if (minute / 1440 > 0) {
			return "剩余护航时间：" + String.valueOf(minute / 1440) + "天";
		}
		if (minute / 60 > 0) {
			return "剩余护航时间：" + String.valueOf(minute / 60) + "小时";
		}
		
		return "剩余护航时间：" + String.valueOf(minute) + "分钟"; 
	}
	
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Copies rows into this adapter's list, so the activity can clear its own list on the next
	 * response.
	 */
	public void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void addItems(ArrayList items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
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
		if (convertView == null) {
			HealthyGuardViewHolder viewHolder = new HealthyGuardViewHolder(this);
			if (mode == 0) {
				convertView = View.inflate(context, R.layout.consult_item, null);
			} else {
				convertView = View.inflate(context, R.layout.doctor_item, null);
				viewHolder.actionButton = (Button) convertView.findViewById(R.id.healthyGuardButton1);
				viewHolder.chatButton = (Button) convertView.findViewById(R.id.healthyGuardButton2);
				viewHolder.detailButton = (Button) convertView.findViewById(R.id.healthyGuardButton3);
				// Recycled views skip this block, so a row inflated without a listener keeps
				// unwired buttons; only a log line records it.
				if (listener != null) {
					viewHolder.actionButton.setOnClickListener(listener);
					viewHolder.chatButton.setOnClickListener(listener);
					viewHolder.detailButton.setOnClickListener(listener);
				} else {
					Logger.log("HealthyGuardAdapter.Listener=null");
				}
			}
			// These views are looked up in both layouts, but ratingBar is only read in mode 0.
			viewHolder.status = (TextView) convertView.findViewById(R.id.doctorStatus);
			viewHolder.name = (TextView) convertView.findViewById(R.id.doctorNameTextView);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.doctorImage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.doctorDutyText);
			viewHolder.ratingBar = (RKRatingBar) convertView.findViewById(R.id.doctorRatingBar);
			viewHolder.goodAt = (TextView) convertView.findViewById(R.id.doctorSpeciality);
			viewHolder.hospital = (TextView) convertView.findViewById(R.id.doctorHospital);
			convertView.setTag(viewHolder);
		}
		HealthyGuardViewHolder holder = (HealthyGuardViewHolder) convertView.getTag();
		DoctorScores counselingRoom = (DoctorScores) items.get(position);
		ImageLoader.getInstance().displayImage(counselingRoom.getImgUrl(), holder.avatar, R.drawable.healthy_guard);
		holder.name.setText(counselingRoom.name);
		holder.title.setText(counselingRoom.title);
		holder.hospital.setText(counselingRoom.hospital);
		holder.goodAt.setText("擅长: " + counselingRoom.goodAt);
		if (mode == 1) {
			// Each button carries its row position so ItemButtonClickListener can find the doctor.
			// The tag is rewritten on every bind because views are recycled.
			holder.actionButton.setTag(position);
			holder.chatButton.setTag(position);
			holder.detailButton.setTag(position);
			int minute = counselingRoom.getMinute();
			// Zero or negative minutes mark the row as expired, with a red status and 再次聘请 on the
			// action button. Otherwise the button reads 咨询, the text ItemButtonClickListener
			// checks to open chat.
			if (minute <= 0) {
				holder.status.setText("已过期");
				holder.status.setTextColor(context.getResources().getColor(R.color.holo_red_dark));
				holder.actionButton.setText("再次聘请");
			} else {
				holder.actionButton.setText("咨询");
				holder.status.setText(formatRemaining(minute));
				holder.status.setTextColor(context.getResources().getColor(R.color.auth_status_color));
				holder.status.setSelected(true);
			}
			holder.actionButton.setTag(position);
			holder.detailButton.setTag(position);
			holder.chatButton.setTag(position);
		} else {
			int point = counselingRoom.getHourPoint();
			// A positive hourpoint is shown with 健康币 appended; zero or less shows 免费.
			if (point > 0) {
				holder.status.setText(String.valueOf(point) + "健康币");
			} else {
				holder.status.setText("免费");
			}			
			// The rating is half the score, so a score of 8 shows 4.
			holder.ratingBar.setRating(counselingRoom.score/2);
		}
		
		return convertView;
	}
}
