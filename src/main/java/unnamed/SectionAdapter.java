/*
 * Expandable-list adapter for ZZKJieShao. Each group is a SectionItem shown as its title with its
 * icon on the left, and its children are the section's content strings. The list is read from the
 * page once, in the constructor, so later changes must go into that same list object and be
 * followed by notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telrono.jiuzhenzhinan.ZZKJieShao;

import java.util.List;

/**
 * 症状介绍: 每节(图标和标题)展开后显示内容
 */
public class SectionAdapter extends BaseExpandableListAdapter {
	private ZZKJieShao page;
	/**
	 * Raw list: every element is cast to SectionItem, and any other type throws ClassCastException
	 * on first use.
	 */
	private List sections;

	public SectionAdapter(ZZKJieShao page) {
		this.page = page;
		sections = ZZKJieShao.getSections(page);
	}

	@Override
	public int getGroupCount() {
		return sections.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((SectionItem) sections.get(groupPosition)).contents.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sections.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((SectionItem) sections.get(groupPosition)).contents.get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so the list cannot follow items by
	 * id across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new row is inflated only when no view is offered for reuse. The platform's expandable
		// single-line row has a TextView as its root, which the cast below relies on.
		if (convertView == null) {
			convertView = ZZKJieShao.getInflater(page).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		SectionItem section = (SectionItem) sections.get(groupPosition);
		TextView title = (TextView) convertView;
		title.setText(section.title);
		// The icon sits left of the title. An iconRes of 0 means no drawable is shown.
		title.setCompoundDrawablesWithIntrinsicBounds(section.iconRes, 0, 0, 0);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform one-line list row also has a TextView root, matching the cast on the
			// next line.
			convertView = ZZKJieShao.getInflater(page).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Child rows count as enabled, so taps on them are delivered to the list's child click
	 * listener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
