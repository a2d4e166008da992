/*
 * Saves the tapped city as SetCity's current city.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.SetCity;

// 点击城市(字母标题除外)，设为当前城市
public class CityItemClickListener implements AdapterView.OnItemClickListener {
	private SetCity city;

	public CityItemClickListener(SetCity city) {
		this.city = city;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The instanceof check also skips null or non-city rows, and id -1 skips letter headers.
		if (item instanceof CityItem && ((CityItem) item).id != -1) {
			SetCity.saveCity(city, ((CityItem) item).name);
		}
	}
}
