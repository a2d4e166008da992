/*
 * Group click listener that toggles the tapped section between expanded and collapsed on the
 * page's expandable list.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.telrono.jiuzhenzhinan.ZZKJieShao;

// 点症状介绍的分节标题：展开或收起
public class SymptomGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private ZZKJieShao page;

	public SymptomGroupClickListener(ZZKJieShao page) {
		this.page = page;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		ExpandableListView list = ZZKJieShao.getExpandableList(page);
		if (list.isGroupExpanded(groupPosition)) {
			list.collapseGroup(groupPosition);
		} else {
			list.expandGroup(groupPosition);
		}
		// Returning true consumes the click, so the list's own expand/collapse does not also run
		// and undo this toggle.
		return true;
	}
}
