/*
 * Guide tab for a hospital. It reuses the list of DepartmentFragment but queries a different
 * handler, and tapping an entry opens the detail screen with that entry's id and name.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.JZZNDetailActivity;

/**
 * 医院详情"就诊指南": 指南条目列表, 点选后显示内容
 */
public class DoctorGuideFragment extends DepartmentFragment {

	public static DoctorGuideFragment newInstance(Hospital hospital) {
		return (DoctorGuideFragment) withArgument(new DoctorGuideFragment(), "hospital", hospital);
	}

	@Override
	protected String handler() {
		return "AppTreatmentClass.axd";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), JZZNDetailActivity.class);
		// ids and names come from the parent class and are indexed by the same positions as the
		// list rows.
		intent.putExtra("cid", (Integer) ids.get(position));
		intent.putExtra("cname", (String) names.get(position));
		startActivity(intent);
	}
}
