/*
 * Lists a hospital's recommended experts through the inherited DepartmentFragment logic, which
 * gets the "AppHospitalDoctor.axd" handler name from handler(). Tapping a row opens JBKdetail for
 * that expert.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.JBKdetail;

/**
 * 医院详情"推荐专家": 按科室列出的专家, 点选后显示详情
 */
public class RecommendDoctorFragment extends DepartmentFragment {

	/**
	 * The hospital goes in under the argument key "hospital". The cast works because withArgument
	 * returns the same fragment it was given.
	 */
	public static RecommendDoctorFragment newInstance(Hospital hospital) {
		return (RecommendDoctorFragment) withArgument(new RecommendDoctorFragment(), "hospital", hospital);
	}

	@Override
	protected String handler() {
		return "AppHospitalDoctor.axd";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The inherited ids and names lists are read at the same position, so both must stay
		// index-aligned with the rows. The id is sent as "cid" and the name as "cname".
		Intent intent = new Intent(getActivity(), JBKdetail.class);
		intent.putExtra("cid", (Integer) ids.get(position));
		intent.putExtra("cname", (String) names.get(position));
		startActivity(intent);
	}
}
