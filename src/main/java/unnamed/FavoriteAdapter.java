/*
 * Adapter for saved favourites. An item whose isHospital flag is 1 shows its name with a hospital
 * label, and any other value is shown as a doctor with title, hospital and department.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 收藏的医生和医院
 */
public class FavoriteAdapter extends BaseListAdapter {

	public FavoriteAdapter(Context context, ArrayList items) {
		super(context);
		this.items = items;
	}

	@Override
	protected String[] texts(Object item) {
		FavoriteItem favorite = (FavoriteItem) item;
		if (favorite.getIsHospital() == 1) {
			return new String[] {favorite.getName(), "医院"};
		}
		return new String[] {favorite.getName() + "  " + favorite.getTitle(), favorite.getHospital() + "  " + favorite.getDepartment()};
	}
}
