/*
 * Binds each item to the platform's two-line list row, taking both texts from the subclass's
 * texts(). Letter lookup scans the items in order and returns the first one whose letterOf()
 * matches, ignoring case. Because letterOf() returns null by default, lookups return -1 unless a
 * subclass overrides it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两行文字的列表适配器: 子类给出每项的标题和副标题; 带字母标题的列表可按字母定位
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	public List items = new ArrayList();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 一项的 {标题, 副标题}
	 */
	protected abstract String[] texts(Object item);

	/**
	 * 字母标题项的字母, 不是标题项时为 null
	 */
	protected String letterOf(Object item) {
		return null;
	}

	/**
	 * 字母标题所在位置, 没有时为 -1
	 */
	public int getPositionForLetter(String letter) {
		for (int i = 0; i < items.size(); i++) {
			// equalsIgnoreCase is called on the requested letter, so a null from letterOf() simply
			// never matches.
			if (letter.equalsIgnoreCase(letterOf(items.get(i)))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		String[] texts = texts(items.get(position));
		((TextView) convertView.findViewById(android.R.id.text1)).setText(texts[0]);
		TextView subtitle = (TextView) convertView.findViewById(android.R.id.text2);
		subtitle.setText(texts[1]);
		// A null subtitle hides the second line, and a reused row shows it again when the next
		// item has one.
		subtitle.setVisibility(texts[1] == null ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
