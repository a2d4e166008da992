/*
 * Lists hospitals as two text lines: the name, then a rating label. A hospital whose rating is
 * null gets a null second line.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 医院列表: 名称和评分
 */
public class HospitalAdapter extends BaseListAdapter {

	public HospitalAdapter(Context context) {
		super(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		HospitalInfo hospital = (HospitalInfo) item;
		return new String[] {hospital.name, hospital.rating == null ? null : "评分: " + hospital.rating};
	}
}
