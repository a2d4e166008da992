/*
 * Click listener that finishes the held BaseNavFragmentActivity on any click of the view it is
 * attached to.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.BaseNavFragmentActivity;

// 标题栏返回
public class NavBackClickListener implements View.OnClickListener {
	private BaseNavFragmentActivity activity;

	public NavBackClickListener(BaseNavFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
