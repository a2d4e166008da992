/*
 * Child click listener for the symptom introduction that does nothing. The page argument is not
 * kept.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.telrono.jiuzhenzhinan.ZZKJieShao;

// 症状介绍的正文只供阅读，点击不做处理
public class SymptomChildClickListener implements ExpandableListView.OnChildClickListener {

	public SymptomChildClickListener(ZZKJieShao page) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Returning false reports the click as not handled, leaving the list's default handling in
		// place.
		return false;
	}
}
