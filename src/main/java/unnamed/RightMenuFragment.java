/*
 * Right-hand slide-out menu built entirely in code: a ListView of two fixed entries. It passes the
 * tapped position to the host activity through RightMenuListener.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 右侧滑出菜单: 选择后交给所在页面处理
 */
public class RightMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Listeners receive the index of the tapped entry (0 for 综合医院, 1 for 专科医院), so reordering this
	 * array changes what each index means.
	 */
	private static final String[] MENUS = {"综合医院", "专科医院"};

	public interface RightMenuListener {
		void onRightMenuSelected(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, MENUS));
		listView.setOnItemClickListener(this);
		return listView;
	}

	/**
	 * The host activity must implement RightMenuListener; otherwise the cast throws
	 * ClassCastException on the first tap.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((RightMenuListener) getActivity()).onRightMenuSelected(position);
	}
}
