/*
 * Handles a pick in RKProvinceCityChooser's province or city popup and writes the picked text into
 * the target view. A city pick records the city index. A province pick loads that province's city
 * array and resets the city to its first entry. Either way the popup is closed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.jiuzhenzhinan.controls.RKProvinceCityChooser;

// 省/市下拉选中一项：显示它；选的是省时换上该省的城市并选第一个
public class PopupItemClickListener implements AdapterView.OnItemClickListener {
	private RKProvinceCityChooser chooser;
	private TextView target;
	private String[] items;
	private PopupWindow popup;

	public PopupItemClickListener(RKProvinceCityChooser chooser, TextView target, String[] items, PopupWindow popup) {
		this.chooser = chooser;
		this.target = target;
		this.items = items;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		target.setText(items[position]);
		TextView cityView = RKProvinceCityChooser.getCityView(chooser);
		// Identity comparison tells the popups apart, and any target other than the city view is
		// treated as the province.
		if (target == cityView) {
			RKProvinceCityChooser.setCityIndex(chooser, position);
		} else {
			// The province position indexes the chooser's array of resource ids, so the province
			// list and that id array must be in the same order.
			String[] cityNames = chooser.getResources().getStringArray(RKProvinceCityChooser.getProvinceArrayIds(chooser)[position]);
			RKProvinceCityChooser.setCityNames(chooser, cityNames);
			RKProvinceCityChooser.setCityIndex(chooser, 0);
			// Each province array needs at least one city, or cityNames[0] throws.
			cityView.setText(cityNames[0]);
		}
		popup.dismiss();
	}
}
