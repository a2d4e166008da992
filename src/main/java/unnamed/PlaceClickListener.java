/*
 * Click listener held by HomeActivity that starts CityChooserActivity with a plain startActivity,
 * so no result comes back to the home screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telrono.jiuzhenzhinan.CityChooserActivity;
import com.telrono.jiuzhenzhinan.HomeActivity;

// 点首页左上角的城市，打开城市选择
public class PlaceClickListener implements View.OnClickListener {
	private HomeActivity activity;

	public PlaceClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CityChooserActivity.class));
	}
}
