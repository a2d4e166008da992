/*
 * Shows a mixed list of HealthRecord entries in two row layouts chosen by each record's state. A
 * state 0 row shows a DoctorScores summary. Any other state shows an ArticleItem with a reply
 * button, a message in text, image or voice form, and a time label. getViewTypeCount and
 * getItemViewType tell the list which layout a row uses, and getView inflates and wires only the
 * views of the matching layout. Reply clicks come back to this adapter, which reads the position
 * and toast view stored on the button and forwards them, with the record, to the
 * ItemActionListener.
 */
package com.telrono.healthyhelper.module.usercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.model.HealthProfile;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;
import com.telrono.healthyhelper.module.usercenter.model.HealthRecord;
import com.telrono.healthyhelper.module.freeask.widgtets.VoicePlayImageButton;
import com.telrono.healthyhelper.module.usercenter.widgets.PointToastTextView;
import com.telrono.healthyhelper.widgets.RKProgressImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	
	private ArrayList items;
	
	/**
	 * Optional; while it is null, reply clicks do nothing.
	 */
	private ItemActionListener listener;
	
	public NotificationAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}
	
	// Shows the date for entries older than a day, otherwise a relative time.
	@SuppressLint("SimpleDateFormat")
	private void updateTimeText(String currentTime, String originTime, TextView textView) {
		// Both strings must follow yyyyMMddHHmmss. If either one fails to parse, the stack trace
		// is printed and the text view keeps its old text, which on a recycled row is the previous
		// record's time.
		final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		
		try {
			// The gap is in seconds and equals the first argument minus the second.
			final long deltaTime = (inputFormat.parse(currentTime).getTime() - inputFormat.parse(originTime).getTime()) / 1000;
			
			// A gap of 86400 seconds or more shows only the calendar day of the second argument,
			// rebuilt as yyyy-MM-dd from its first eight characters.
			if (deltaTime >= 24*60*60) {
				StringBuilder yearSB = new StringBuilder(originTime.subSequence(0, 4).toString());
				StringBuilder monthSB = new StringBuilder(originTime.subSequence(4, 6).toString());
				StringBuilder daySB = new StringBuilder(originTime.subSequence(6, 8).toString());
				final String timeText = yearSB.append("-").append(monthSB).append("-").append(daySB).toString(); 
				textView.setText(timeText);
			} else {
				if (deltaTime < 60 * 60) {
					// Any gap under 60 seconds, including a negative one when the second time is
					// later, gets the fixed one-minute label.
					if (deltaTime < 60) {
						textView.setText("1分钟前");
					} else {
						// Integer division truncates, so a gap of 119 seconds gives 119 / 60 = 1
						// and shows 1分钟前.
						final String timeText = String.valueOf(deltaTime / (60)) + "分钟前";
						textView.setText(timeText);
					}
				} else {
					// Hours are truncated the same way: a gap of 5400 seconds falls between one
					// hour and one day, and 5400 / 3600 = 1 gives 1小时前.
					final String timeText = String.valueOf(deltaTime / (60 * 60)) + "小时前";
					textView.setText(timeText);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void setListener(ItemActionListener delegate) {
		this.listener = delegate;
	}
	
	/**
	 * Replaces the contents with a copy of the argument's elements and redraws; addItems below
	 * appends instead.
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
		// Returns the nested payload rather than the HealthRecord: the DoctorScores for state 0,
		// otherwise the ArticleItem. onClick reads the HealthRecord from items directly instead of
		// going through this method.
		return ((HealthRecord)items.get(position)).getState() == 0 ? ((HealthRecord)items.get(position)).getGuard() : ((HealthRecord)items.get(position)).getDevice();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The record's state is used directly as the view type, and a negative position yields 0
		// without touching the list. getView separates only state 0 from every other value.
		return position < 0 ? 0 : ((HealthRecord)items.get(position)).getState();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NotificationViewHolder holder;
		// A new row is inflated for the layout of this position's type. A reused row is expected
		// to come from the same type, so the holder in its tag already has the fields that the
		// binding branch below reads.
		if (null == convertView) {
			holder = new NotificationViewHolder(this);
			View itemView = null;
			if (0 == getItemViewType(position)) {
				itemView = View.inflate(context, 2130903108, null);
				holder.icon = (ImageView) itemView.findViewById(R.id.cell_healthguard_icon);
				holder.title = (TextView) itemView.findViewById(R.id.cell_healthguard_title);
				holder.subtitle = (TextView) itemView.findViewById(R.id.cell_healthguard_device);
				holder.price = (TextView) itemView.findViewById(R.id.cell_healthguard_price);
				holder.description = (TextView) itemView.findViewById(R.id.cell_healthguard_description);
				holder.quantity = (TextView) itemView.findViewById(R.id.cell_account_quantity);
				holder.statusView = (TextView) itemView.findViewById(R.id.cell_healthguard_status);
				holder.tagView = (TextView) itemView.findViewById(R.id.cell_healthguard_tag);
				holder.badge = (TextView) itemView.findViewById(R.id.cell_healthguard_content);
			} else {
				itemView = View.inflate(context, 2130903109, null);
				holder.icon = (ImageView) itemView.findViewById(R.id.cell_healthguard_icon);
				holder.subtitle = (TextView) itemView.findViewById(R.id.cell_healthguard_device);
				holder.quantity = (TextView) itemView.findViewById(R.id.cell_account_quantity);
				holder.content = (TextView) itemView.findViewById(R.id.cell_account_content);
				holder.toast = (PointToastTextView) itemView.findViewById(R.id.cell_account_toast);
				holder.replyButton = (Button) itemView.findViewById(R.id.cell_account_reply);
				// The adapter itself listens to every reply button, and the row is found later
				// from the button's tags rather than from a captured position.
				holder.replyButton.setOnClickListener(this);
				holder.timeView = (TextView) itemView.findViewById(R.id.cell_account_time);
				holder.messageView = (TextView) itemView.findViewById(R.id.cell_account_message);
				holder.progressImage = (RKProgressImageView) itemView.findViewById(R.id.cell_account_progressimage);
				holder.voiceButton = (VoicePlayImageButton) itemView.findViewById(R.id.cell_account_voice);
			}
			itemView.setTag(holder);
			
			convertView = itemView;
		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}
		
		final HealthRecord item = (HealthRecord)items.get(position);
		
		// The binding branch repeats the state test used for the layout choice, so the holder
		// fields it touches are the ones filled for that layout.
		if (item.getState() == 0) {
			final DoctorScores guard = item.getGuard();
			ImageLoader.getInstance().displayImage(guard.getImgUrl(), holder.icon, 2130837539);
			holder.subtitle.setText(guard.getName());
			holder.description.setText(guard.getHospital());
			holder.price.setText(guard.getHourPoint() + "币/小时");
			holder.quantity.setText(guard.getTitle());
			holder.statusView.setText(String.valueOf(guard.getMinute()));
		} else {
			final ArticleItem help = item.getDevice();
			
			// A null summary is shown as empty text, so a recycled row does not keep the previous
			// record's summary.
			final String status = null == help.getSummary() ? "" : help.getSummary();
			
			holder.content.setText(status);
			// The position tag is rewritten on every bind because a recycled button moves between
			// positions; onClick reads it back as an Integer.
			holder.replyButton.setTag(Integer.valueOf(position));
			// the toast view travels with the button so onClick can hand it to the listener
			holder.replyButton.setTag(2131296263, holder.toast);
			// When getCount is 0 the button is selected, disabled and blank. Otherwise it is
			// enabled and labelled 送锦旗, so only records with a non-zero count can reach onClick.
			holder.replyButton.setSelected(0 == help.getCount());
			holder.replyButton.setEnabled(0 == help.getCount() ? false : true);
			holder.replyButton.setText(0 == help.getCount() ? "" : "送锦旗");
			
			// The first element of the article's item list supplies the avatar, names, message and
			// times, so that list must have at least one HealthProfile.
			final HealthProfile account = (HealthProfile) help.getItems().get(0);
			
			ImageLoader.getInstance().displayImage(account.getSubtitle(), holder.icon, 2130837539);
			holder.subtitle.setText(account.getTitle());
			holder.quantity.setText(account.getContent());
			
			// The level picks how the message is shown: 1 shows the getRemark text, 2 loads an
			// image from getRemark, and 3 shows the voice button. Each case hides the other two
			// because the row may be recycled, and any other level keeps whatever visibility the
			// row had before.
			switch (account.getLevel()) {
				case 1:
					
					holder.progressImage.setVisibility(View.GONE);
					holder.voiceButton.setVisibility(View.GONE);
					holder.messageView.setText(account.getRemark());
					holder.messageView.setVisibility(View.VISIBLE);
					
					break;
				case 2:
					
					holder.messageView.setVisibility(View.GONE);
					holder.voiceButton.setVisibility(View.GONE);
					holder.progressImage.setVisibility(View.VISIBLE);
					holder.progressImage.loadImage(account.getRemark());
					
					break;
				case 3:
					
					holder.messageView.setVisibility(View.GONE);
					holder.progressImage.setVisibility(View.GONE);
					holder.voiceButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			
			// getOrigin is passed as the later time and getSource as the earlier one, so the label
			// measures the gap between these two stored values, not the time since the record was
			// made.
			final String currentTime = account.getOrigin();
			final String originTime = account.getSource();
			updateTimeText(currentTime, originTime, holder.timeView);
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public void onClick(View view) {
		// Unboxes the Integer position set in getView; the toast view comes from the second tag on
		// the same button.
		final int position = (Integer) view.getTag();
		final PointToastTextView toast = (PointToastTextView) view.getTag(2131296263);
		if (null != listener) {
			listener.onItemAction((HealthRecord)items.get(position), toast);
		}
	}

}
