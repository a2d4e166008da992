/*
 * Adapter for two row kinds. DoctorInfo2 rows show a name with a second text and carry a first
 * letter for the alphabet index. Any other item is treated as a Doctor and shows name, title,
 * hospital and department.
 */
package unnamed;

import android.content.Context;

import com.telrono.jiuzhenzhinan.TjZhuanjia;

import java.util.ArrayList;

/**
 * 医院专家列表(按首字母索引, 页面自己的列表), 或科室医生列表
 */
public class DoctorListAdapter extends BaseListAdapter {

	public DoctorListAdapter(TjZhuanjia page) {
		super(page);
		items = TjZhuanjia.getDoctors(page);
	}

	public DoctorListAdapter(Context context, ArrayList doctors) {
		super(context);
		items = doctors;
	}

	@Override
	protected String[] texts(Object item) {
		if (item instanceof DoctorInfo2) {
			DoctorInfo2 doctor = (DoctorInfo2) item;
			return new String[] {doctor.name, doctor.names};
		}
		Doctor doctor = (Doctor) item;
		return new String[] {doctor.name + "  " + doctor.title, doctor.hospitalName + "  " + doctor.departmentName};
	}

	@Override
	protected String letterOf(Object item) {
		return item instanceof DoctorInfo2 ? ((DoctorInfo2) item).firstLetter : null;
	}
}
