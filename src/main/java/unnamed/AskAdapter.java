/*
 * Mixes two kinds of ListItem rows in one list. Type 0 rows show a question using AskListAdapter's
 * layout, and type 1 rows show a doctor with a consult button. Positions that earned a reward get
 * a note appended to their subtitle, and a doctor with seconds remaining shows the remaining time
 * and a different button label.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 我的提问: 问过的医生(可继续咨询)和提过的问题(可送锦旗)
 */
public class AskAdapter extends AskListAdapter {
	private AskItemListeners.ThankConsultListener thankConsultListener;
	/**
	 * Holds list positions, not items, so replacing or reordering the items leaves the marks on
	 * the old positions.
	 */
	private Set rewarded = new HashSet();

	public AskAdapter(Context context, ArrayList listItems) {
		super(context);
		items = listItems;
	}

	public void setThankConsultListener(AskItemListeners.ThankConsultListener listener) {
		thankConsultListener = listener;
	}

	/**
	 * 送锦旗得到了健康币奖励
	 */
	public void showPointsReward(int position) {
		rewarded.add(position);
		notifyDataSetChanged();
	}

	/**
	 * Stores the seconds on that doctor but does not redraw, so the new value appears at the next
	 * redraw.
	 */
	public void setMinutes(int position, int seconds) {
		((ListItem) items.get(position)).getDoctor().setRemainSeconds(seconds);
	}

	@Override
	public Object getItem(int position) {
		ListItem item = (ListItem) items.get(position);
		// Type 1 returns the DoctorItem, and any other type returns the QuestionItem.
		return item.getType() == 1 ? item.getDoctor() : item.getQuestion();
	}

	@Override
	protected QuestionItem question(int position) {
		return ((ListItem) items.get(position)).getQuestion();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, so ListItem types must be 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((ListItem) items.get(position)).getType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItem item = (ListItem) items.get(position);
		if (item.getType() == 0) {
			// AskListAdapter builds the question row; its question() call resolves to this class's
			// override, and its texts() unwraps the ListItem.
			View row = super.getView(position, convertView, parent);
			// The note is appended after the base text has been reset, so each bind adds it
			// exactly once, even on a recycled row.
			if (rewarded.contains(position)) {
				((TextView) row.findViewById(android.R.id.text2)).append("  健康币奖励已到账");
			}
			return row;
		}
		final DoctorItem doctor = item.getDoctor();
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button consult = new Button(context);
			consult.setFocusable(false);
			row.addView(consult);
		}
		((TextView) row.getChildAt(0)).setText(doctor.getRealName() + "  " + doctor.getTitle() + "\n" + doctor.getHospital() + "  "
				+ doctor.getDepartment() + (doctor.getRemainSeconds() > 0 ? "  " + doctor.getRemainText() : ""));
		Button consult = (Button) row.getChildAt(1);
		// The label and the goChat flag passed on a tap both depend on whether any seconds remain.
		consult.setText(doctor.getRemainSeconds() > 0 ? "继续聊天" : "咨询");
		consult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thankConsultListener.onConsultClick(position, doctor.getRemainSeconds() > 0);
			}
		});
		return row;
	}
}
