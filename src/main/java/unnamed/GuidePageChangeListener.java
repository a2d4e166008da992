/*
 * Ends the guide when the user reaches its last page: it records that the guide was shown, opens
 * the home screen and finishes the guide activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telrono.jiuzhenzhinan.GuideActivity;
import com.telrono.jiuzhenzhinan.HomeActivity;

// 引导页翻到最后一页时记下已看过引导，进入首页
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private GuideActivity activity;

	public GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// With five pages the adapter count is 5, so only position 4 triggers; the two scroll
		// callbacks below do nothing.
		if (position == GuideActivity.getPagerAdapter(activity).getCount() - 1) {
			// commit writes synchronously, so the shown flag is stored before the home screen
			// starts.
			activity.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("shown", true).commit();
			activity.startActivity(new Intent(activity, HomeActivity.class));
			activity.finish();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
