/*
 * Ranks hospitals: line one prefixes the name with its 1-based position from indexOf, for example
 * "3. " for the third item; line two joins nature and rating.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 医院排行: 名称, 性质和评分
 */
public class HospitalAdapter2 extends BaseListAdapter {

	public HospitalAdapter2(Context context) {
		super(context);
	}

	public void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		HospitalInfo hospital = (HospitalInfo) item;
		return new String[] {(items.indexOf(item) + 1) + ". " + hospital.name, hospital.nature + "  评分: " + hospital.rating};
	}
}
