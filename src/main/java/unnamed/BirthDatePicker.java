/*
 * Shows a date picker that opens on 1 January 1990. The picker can be limited to a minimum date,
 * and the chosen year, zero-based month and day go to a Listener. The dialog registers itself as
 * its own OnDateSetListener and forwards each pick to the Listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

// 生日选择对话框：不早于最小日期，选定后交给监听者
public class BirthDatePicker extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {
	private Listener listener;

	public interface Listener {
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}

	public BirthDatePicker(Context context) {
		// Month 0 is January because Calendar months are zero-based. The null listener passed here
		// is replaced by this object on the next line.
		super(context, null, 1990, 0, 1);
		setOnDateSetListener(this);
	}

	public void setMinDate(Calendar date) {
		getDatePicker().setMinDate(date.getTimeInMillis());
	}

	public void setDate(Calendar date) {
		updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// With no Listener set, a pick is dropped.
		if (listener != null) {
			listener.onDateSet(year, monthOfYear, dayOfMonth);
		}
	}
}
