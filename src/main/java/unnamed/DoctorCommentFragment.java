/*
 * Comment tab for a doctor. It fills the UserReviewFragment hooks with the "doctor" argument key,
 * comment type 4 and the doctor endpoint, and sends the doctor id as the dids parameter.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 医生详情"网友点评"
 */
public class DoctorCommentFragment extends UserReviewFragment {

	public static DoctorCommentFragment newInstance(Doctor doctor) {
		return (DoctorCommentFragment) withArgument(new DoctorCommentFragment(), "doctor", doctor);
	}

	@Override
	protected String key() {
		return "doctor";
	}

	@Override
	protected int commentType() {
		return 4;
	}

	@Override
	protected String handler() {
		return "AppDoctor.axd";
	}

	@Override
	protected void putParams(HashMap params, Serializable target) {
		params.put("dids", String.valueOf(((Doctor) target).id));
	}
}
