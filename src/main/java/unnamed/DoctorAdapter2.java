/*
 * Adapter that shows DoctorInfo rows. setData swaps the whole list, and the second text puts the
 * speciality on a new line after hospital and department.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 医生排行: 姓名职称, 医院科室和擅长
 */
public class DoctorAdapter2 extends BaseListAdapter {

	public DoctorAdapter2(Context context) {
		super(context);
	}

	public void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		DoctorInfo doctor = (DoctorInfo) item;
		return new String[] {doctor.name + "  " + doctor.title,
				doctor.hospitalName + "  " + doctor.departmentName + "\n" + doctor.goodAt};
	}
}
