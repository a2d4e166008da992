/*
 * Closes SetCity's letter dialog once a letter is chosen in the XGridView.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.SetCity;
import com.telrono.jiuzhenzhinan.controls.XGridView;

// 字母格子选了字母(城市列表已跳到该字母)，关闭字母对话框
public class CityGridListener implements XGridView.OnLetterSelectedListener {
	private SetCity city;

	public CityGridListener(SetCity city) {
		this.city = city;
	}

	@Override
	public void onLetterSelected(String letter) {
		city.dismissAbcDialog();
	}
}
