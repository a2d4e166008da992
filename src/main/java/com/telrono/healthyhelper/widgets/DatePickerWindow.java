/*
 * Shows a bottom popup with wheels for year, month and day, keeps the day range valid for the
 * chosen month, and can stop the choice at today's date. Wheel items are zero-based offsets: year
 * is startYear plus the item, and month and day are the item plus one. Until updateDateRange runs,
 * a wheel change only resizes the day wheel to the month's length. That call records today's date
 * and clears firstRun; after it, choosing the current year limits the months to today's month, and
 * choosing the current month limits the days to today's day. Every wheel change reports the
 * resulting date to the OnDateSelectedListener.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alrinor.library.util.DensityUtils;
import com.alrinor.library.widgets.wheelview.NumericWheelAdapter;
import com.alrinor.library.widgets.wheelview.OnWheelChangedListener;
import com.alrinor.library.widgets.wheelview.WheelView;
import com.telrono.healthyhelper.R;

import java.util.Calendar;

public class DatePickerWindow implements OnWheelChangedListener {

	private Context context; // 上下文
	private View anchorView; // 锚点VIEW
	private View contentView; // 内容VIEW
	private PopupWindow popupWindow;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private OnDateSelectedListener listener;

	private int startYear; // 开始年份
	private int endYear; // 结束年份

	/**
	 * Stays true until updateDateRange runs; while true, onChanged ignores today's limits.
	 */
	private boolean firstRun = true; // 是否是第一次运行

	/* 当前的日期 */
	private int currentYear;
	/**
	 * All three are zero until updateDateRange reads them from the device clock.
	 */
	private int currentMonth;
	private int currentDay;

	public DatePickerWindow(Context context, View anchorView, int startYear,
			int endYear) {
		this.context = context;
		this.anchorView = anchorView;
		this.startYear = startYear;
		this.endYear = endYear;
		initViews();
	}

	/**
	 * 初始化界面。
	 */
	private void initViews() {

		contentView = View.inflate(context, R.layout.picker_date, null);
		yearWheel = (WheelView) contentView.findViewById(R.id.wheel_year);
		// Item i shows startYear + i; for example, a start of 10 and item 3 give 13.
		yearWheel.setAdapter(new NumericWheelAdapter(this.startYear, this.endYear));
		yearWheel.setCyclic(false);
		yearWheel.setCurrentItem(0);
		yearWheel.addChangedListener(this);

		monthWheel = (WheelView) contentView.findViewById(R.id.wheel_month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		// Month and day wrap around at their ends; year does not.
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(0);
		monthWheel.addChangedListener(this);

		dayWheel = (WheelView) contentView.findViewById(R.id.wheel_day);
		dayWheel.setCyclic(true);
		// Uses January of startYear to match month item 0, so the wheel starts with 31 days.
		dayWheel.setAdapter(new NumericWheelAdapter(1, this.getDaysInMonth(startYear, 1)));
		dayWheel.setCurrentItem(0);
		dayWheel.addChangedListener(this);

		// Sizes are converted from dp so the text scales with screen density; the selected item
		// draws larger.
		yearWheel.textSize = DensityUtils.dpToPx(context, 20F);
		yearWheel.selectedTextSize = DensityUtils.dpToPx(context, 25F);
		monthWheel.textSize = DensityUtils.dpToPx(context, 20F);
		monthWheel.selectedTextSize = DensityUtils.dpToPx(context, 25F);
		dayWheel.textSize = DensityUtils.dpToPx(context, 20F);
		dayWheel.selectedTextSize = DensityUtils.dpToPx(context, 25F);
		popupWindow = createPopupWindow();
	}

	/**
	 * 创建PopupWindow
	 */
	private PopupWindow createPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources()));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		return popupWindow;
	}

	/**
	 * 更新日期显示范围。
	 */
	public void updateDateRange() {
		// Today's date is read only once; later calls reuse the stored values.
		if (currentYear == 0) {
			Calendar date = Calendar.getInstance();
			currentYear = date.get(Calendar.YEAR);
			currentMonth = date.get(Calendar.MONTH) + 1;
			currentDay = date.get(Calendar.DAY_OF_MONTH);
		}

		int year = yearWheel.getCurrentItem() + startYear;
		int month = monthWheel.getCurrentItem() + 1;

		/* 设定月份的值 */
		if (year == currentYear) {
			// In today's year the months shrink to 1..currentMonth. For example, with current
			// month 5 and the wheel on item 8, the list has 5 items, so the wheel moves to item 4,
			// which is month 5.
			monthWheel.setAdapter(new NumericWheelAdapter(1, currentMonth));
			if (monthWheel.getCurrentItem() >= monthWheel.getAdapter().getItemsCount()) {
				int targetItem = monthWheel.getAdapter().getItemsCount() - 1;
				monthWheel.setCurrentItem(targetItem, true);
			}
		} else if (monthWheel.getAdapter().getItemsCount() != 12) {
			// Other years get all 12 months back; the adapter is rebuilt only when the list was
			// shortened.
			monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		}

		/* 设定日期的值 */
		if (month == currentMonth && year == currentYear) {

			int max = getDaysInMonth(
					yearWheel.getCurrentItem() + startYear,
					monthWheel.getCurrentItem() + 1);
			// Caps the days at today's day; a 31-day month with today as day 17 gives 1..17.
			max = max >= currentDay ? currentDay : max;
			dayWheel.setAdapter(new NumericWheelAdapter(1, max));
			if (dayWheel.getCurrentItem() >= dayWheel.getAdapter().getItemsCount()) {
				int targetItem = dayWheel.getAdapter().getItemsCount() - 1;
				dayWheel.setCurrentItem(targetItem, true);
			}
		}
		// From here on, onChanged applies today's limits.
		firstRun = false;
	}
	
    /**
     * 设置当前的日期
     */
    public void setCurrentDate(int year,int month,int day) {
        // Converts calendar values to zero-based items, so month 5 becomes item 4; callers must
        // pass values inside the wheels' current ranges.
        yearWheel.setCurrentItem(year - startYear);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day -1);
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (firstRun) {
			/* 首次运行时只按年月更新天数 */
			if (wheel == yearWheel || wheel == monthWheel) {
				// Resizes the days to the month's length, without today's cap.
				dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(
						yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + 1)));
				// Moving from day 31 to February of a non-leap year leaves 28 items, so item 30
				// becomes item 27.
				if (dayWheel.getCurrentItem() >= dayWheel.getAdapter().getItemsCount()) {
					int targetItem = dayWheel.getAdapter().getItemsCount() - 1;
					dayWheel.setCurrentItem(targetItem, true);
				}
			}
		} else if (wheel == yearWheel) {

			/* 设置月份(如果选择了当前年份) */
			int year = yearWheel.getCurrentItem() + startYear;
			if (year == currentYear) {
				// The same month limit as in updateDateRange, applied when the year wheel moves.
				monthWheel.setAdapter(new NumericWheelAdapter(1, currentMonth));
				if (monthWheel.getCurrentItem() >= monthWheel.getAdapter()
						.getItemsCount()) {
					int targetItem = monthWheel.getAdapter().getItemsCount() - 1;
					monthWheel.setCurrentItem(targetItem, true);
				}
			} else if (monthWheel.getAdapter().getItemsCount() != 12) {
				monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
			}
			// The year change may have moved the month, so the days are rebuilt afterwards.
			updateDayRange();

		} else if (wheel == monthWheel) {
			updateDayRange();
		}

		// Reports only after all the adjustments above, so the listener gets the wheels' final
		// items.
		if(listener!=null){
			int year = yearWheel.getCurrentItem() + startYear;
			int month = monthWheel.getCurrentItem() + 1;
			int day = dayWheel.getCurrentItem() + 1;
			listener.onDateSelected(year, month, day);
		}
	}

	/**
	 * 按当前选择的年月更新天数范围。
	 */
	private void updateDayRange() {
		int year = yearWheel.getCurrentItem() + startYear;
		int month = monthWheel.getCurrentItem() + 1;
		int max = getDaysInMonth(year, month);
		if (month == currentMonth && year == currentYear) {
			// Applies today's cap only when both the year and the month are the current ones.
			max = max >= currentDay ? currentDay : max;
		}
		dayWheel.setAdapter(new NumericWheelAdapter(1, max));
		if (dayWheel.getCurrentItem() >= dayWheel.getAdapter().getItemsCount()) {
			dayWheel.setCurrentItem(dayWheel.getAdapter().getItemsCount() - 1, true);
		}
	}

	/**
	 * 获取指定年月的天数（月份从1开始）。
	 */
	private int getDaysInMonth(int year, int month) {
		// Month is 1-based. February follows the Gregorian leap rule: year 8 gives 29, year 100
		// gives 28, year 400 gives 29.
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29
					: 28;
		}
	}
	
	/**
	 * 设置OnDateSelectedListener
	 */
	public void setOnDateSelectedListener(OnDateSelectedListener listener){
		this.listener = listener;
	}
	
	public void show(){
		if(!popupWindow.isShowing()){
			popupWindow.update();
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
