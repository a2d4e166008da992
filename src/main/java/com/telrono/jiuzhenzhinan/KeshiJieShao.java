/*
 * Reuses JZZN's request and list flow but asks AppHospitalDepartment.axd for the hospital's
 * departments. A tap opens DepartmentDetailActivity with a Hospital built from the intent's
 * hospital and a Department made from the tapped id and name.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unnamed.Department;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;

/**
 * 医院详情"科室介绍": 医院的科室列表, 点选后显示科室详情
 */
public class KeshiJieShao extends JZZN {

	@Override
	protected String handlerName() {
		return "AppHospitalDepartment.axd";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the id and name of the HospitalInfo are copied into the Hospital passed to the
		// detail screen.
		Hospital target = new Hospital();
		target.setId(hospital.id);
		target.setName(hospital.name);
		Intent intent = new Intent(this, DepartmentDetailActivity.class);
		intent.putExtra("hospital", target);
		intent.putExtra("department", new Department((Integer) ids.get(position), (String) names.get(position)));
		startActivity(intent);
	}
}
