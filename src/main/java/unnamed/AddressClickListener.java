/*
 * On a click, reads the text shown in the page's address view and passes it to SetCity.saveCity
 * together with that page.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.SetCity;

// 点定位到的地址，设为当前城市
public class AddressClickListener implements View.OnClickListener {
	private SetCity city;

	public AddressClickListener(SetCity city) {
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		SetCity.saveCity(city, SetCity.getAddressView(city).getText().toString());
	}
}
