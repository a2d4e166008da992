/*
 * Configures the shared review tab for one hospital: argument key hospital, comment type 3, the
 * hospital handler, and the hospital id sent as hids.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 医院详情"网友点评"
 */
public class HospitalCommentFragment extends UserReviewFragment {

	public static HospitalCommentFragment newInstance(Hospital hospital) {
		return (HospitalCommentFragment) withArgument(new HospitalCommentFragment(), "hospital", hospital);
	}

	@Override
	protected String key() {
		return "hospital";
	}

	@Override
	protected int commentType() {
		return 3;
	}

	@Override
	protected String handler() {
		return "AppHospital.axd";
	}

	@Override
	protected void putParams(HashMap params, Serializable target) {
		// The cast expects the Hospital object that newInstance stores under the same key.
		params.put("hids", String.valueOf(((Hospital) target).getId()));
	}
}
