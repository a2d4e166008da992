/*
 * Shows each ClinicItem's name. The list passed in becomes the adapter's item list directly.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 免费提问的科室格子
 */
public class ClinicAdapter extends BaseListAdapter {

	public ClinicAdapter(Context context, ArrayList clinics) {
		super(context);
		items = clinics;
	}

	@Override
	protected String[] texts(Object item) {
		return new String[] {((ClinicItem) item).getName(), null};
	}
}
