/*
 * Adapter for two kinds of doctor row. DoctorInfo rows use the base adapter's view, while online
 * DoctorItem rows get a consult button and a countdown of remaining consult time. The list-taking
 * constructor starts a once-a-second countdown on the adapter's Handler, which runs until release
 * removes it. doctorOnline and doctorOffline add and remove rows at runtime, and a button tap
 * reports the row position and whether chat is still possible.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生列表: 普通医生信息(DoctorInfo), 或在线咨询的在线医生(DoctorItem, 带剩余咨询时间和咨询按钮)
 */
public class DoctorAdapter extends BaseListAdapter {
	private ActionListener actionListener;
	private Handler handler = new Handler();
	// 下线医生离开列表的时间: 不在列表时不倒计时
	private Map offlineSince = new HashMap();
	// 每秒减少各医生的剩余咨询时间
	private Runnable countdown = new Runnable() {
		@Override
		public void run() {
			// Casts every item to DoctorItem, so this timer needs a list of online doctors; only
			// the list-taking constructor starts it.
			for (Object item : items) {
				DoctorItem doctor = (DoctorItem) item;
				if (doctor.getRemainSeconds() > 0) {
					doctor.setRemainSeconds(doctor.getRemainSeconds() - 1);
					// Redraws only when a timer reaches zero, clearing its remaining-time text;
					// ordinary ticks change the count without a redraw.
					if (doctor.getRemainSeconds() == 0) {
						doctor.setRemainText(null);
						notifyDataSetChanged();
					}
				}
			}
			handler.postDelayed(this, 1000);
		}
	};

	public interface ActionListener {
		void onDoctorAction(int position, boolean isOnline);
	}

	public DoctorAdapter(Context context) {
		super(context);
	}

	public DoctorAdapter(Context context, ArrayList doctors) {
		super(context);
		items = doctors;
		handler.postDelayed(countdown, 1000);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	/**
	 * 还有剩余咨询时间, 可直接聊天
	 */
	public boolean canChat(int position) {
		return ((DoctorItem) items.get(position)).getRemainSeconds() > 0;
	}

	public void setRemainSeconds(int position, int seconds) {
		((DoctorItem) items.get(position)).setRemainSeconds(seconds);
	}

	/**
	 * 上线的医生加入列表, 剩余咨询时间减去它不在列表的时间(自列表加载或它下线时起)
	 */
	public void doctorOnline(DoctorItem doctor, long loadTime) {
		if (!items.contains(doctor)) {
			Long since = (Long) offlineSince.remove(doctor);
			// Time away runs from the doctor's recorded offline moment or, if none is recorded,
			// from loadTime. For example, 300 s remaining and 90 s away leaves 210 s, and Math.max
			// floors the result at 0.
			long away = System.currentTimeMillis() - (since == null ? loadTime : since.longValue());
			doctor.setRemainSeconds(Math.max(0, doctor.getRemainSeconds() - (int) (away / 1000)));
			items.add(doctor);
		}
		notifyDataSetChanged();
	}

	public void doctorOffline(DoctorItem doctor) {
		if (items.remove(doctor)) offlineSince.put(doctor, System.currentTimeMillis());
		notifyDataSetChanged();
	}

	public void release() {
		handler.removeCallbacks(countdown);
	}

	@Override
	protected String[] texts(Object item) {
		if (item instanceof DoctorItem) {
			DoctorItem doctor = (DoctorItem) item;
			return new String[] {doctor.getRealName() + "  " + doctor.getTitle(),
					doctor.getHospital() + "  " + doctor.getDepartment() + "  " + doctor.getPoint() + "健康币"
							+ (doctor.getRemainText() == null ? "" : "  " + doctor.getRemainText())};
		}
		DoctorInfo doctor = (DoctorInfo) item;
		return new String[] {doctor.name + "  " + doctor.title, doctor.hospitalName + "  " + doctor.departmentName};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (!(items.get(position) instanceof DoctorItem)) {
			return super.getView(position, convertView, parent);
		}
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			// Zero width with weight 1 lets the text view fill whatever space the button leaves.
			row.addView(super.getView(position, null, row), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button button = new Button(context);
			button.setText("咨询");
			button.setFocusable(false);
			row.addView(button);
		} else {
			// A reused row keeps its button; only the text view in child 0 is rebound.
			super.getView(position, row.getChildAt(0), row);
		}
		// Replaced on every bind so the click uses this row's current position, not the position a
		// recycled row was built for.
		row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// canChat is read at tap time, so a timer that reached zero after binding turns
				// the tap into a non-chat action.
				if (actionListener != null) actionListener.onDoctorAction(position, canChat(position));
			}
		});
		return row;
	}
}
