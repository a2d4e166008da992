/*
 * City list adapter. Rows with id -1 are letter headers: they show their letter and report it
 * through letterOf. City rows show the name and report null.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.SetCity;

import java.util.List;

/**
 * 城市列表, 含字母标题行
 */
public class CityAdapter extends BaseListAdapter {

	public CityAdapter(SetCity city) {
		super(city);
	}

	public void setItems(List items) {
		// Replaces the list reference instead of copying the items.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		CityItem city = (CityItem) item;
		return new String[] {city.id == -1 ? city.letter : city.name, null};
	}

	@Override
	protected String letterOf(Object item) {
		CityItem city = (CityItem) item;
		return city.id == -1 ? city.letter : null;
	}
}
