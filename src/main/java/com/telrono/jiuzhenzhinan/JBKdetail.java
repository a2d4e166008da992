/*
 * Shows the doctors of one entry on top of the base activity JZZN. The title comes from the cname
 * extra, the cid extra (0 if missing) is the request id for the AppDepartmentDoctor.axd handler,
 * and a tapped row opens DoctorDetail.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 医院专家条目的详情: 该条目下的医生列表, 点选后显示医生详情
 */
public class JBKdetail extends JZZN {

	@Override
	protected int requestId() {
		setTitle(getIntent().getStringExtra("cname"));
		return getIntent().getIntExtra("cid", 0);
	}

	@Override
	protected String handlerName() {
		return "AppDepartmentDoctor.axd";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		unnamed.DoctorInfo doctor = new unnamed.DoctorInfo();
		// ids and names are read at the same position, so the two lists must stay in the same
		// order.
		doctor.id = (Integer) ids.get(position);
		doctor.name = (String) names.get(position);
		Intent intent = new Intent(this, DoctorDetail.class);
		intent.putExtra("doctor", doctor);
		startActivity(intent);
	}
}
