/*
 * Shows the caller's doctor list itself, not a copy, so later changes to it appear after a
 * refresh.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 某科室的推荐医生, 直接显示页面自己的医生列表
 */
public class KeshiDoctorAdapter extends DoctorAdapter2 {

	public KeshiDoctorAdapter(Context context, List doctors) {
		super(context);
		items = doctors;
	}
}
