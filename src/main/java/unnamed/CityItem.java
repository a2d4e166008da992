package unnamed;

import android.content.Context;

/**
 * 城市列表项, id 为 -1 时是字母标题
 */
public class CityItem {
	public String name;
	public int id;
	public String letter;

	public CityItem(Context context) {
	}
}
