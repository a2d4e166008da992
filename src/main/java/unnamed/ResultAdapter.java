/*
 * Adapter for nearby-hospital results. Each row shows a HospitalInfo's name and distance text.
 * setData replaces all rows and addData appends.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.CloudSearch;

import java.util.List;

/**
 * 附近医院搜索结果: 名称和距离
 */
public class ResultAdapter extends BaseListAdapter {

	public ResultAdapter(CloudSearch search) {
		super(search);
	}

	public void setData(List items) {
		// Clears, then reuses addData, so the single notifyDataSetChanged there covers the
		// replacement.
		this.items.clear();
		addData(items);
	}

	public void addData(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		HospitalInfo hospital = (HospitalInfo) item;
		return new String[] {hospital.name, hospital.distanceText};
	}
}
