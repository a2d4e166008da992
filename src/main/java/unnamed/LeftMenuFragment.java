/*
 * Shows a single-choice side menu built from the seven module names, or from department names once
 * setDepartments gets a list. Tapping a module opens its activity with CLEAR_TOP unless that
 * module is already selected; tapping a department opens nothing. In both modes the tap is
 * reported to the host activity, which must implement LeftMenuListener.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrono.jiuzhenzhinan.GRZXActivity;
import com.telrono.jiuzhenzhinan.HomeActivity;
import com.telrono.jiuzhenzhinan.JBBKActivity;
import com.telrono.jiuzhenzhinan.JJXYActivity;
import com.telrono.jiuzhenzhinan.MFTWActivity;
import com.telrono.jiuzhenzhinan.MYMYActivity;
import com.telrono.jiuzhenzhinan.YYZNActivity;

import java.util.ArrayList;

/**
 * 左侧滑出菜单: 各功能模块; 设置了科室时改为科室列表
 */
public class LeftMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * MENUS and PAGES are parallel arrays, so index 3 shows 用药指南 and opens YYZNActivity; the two
	 * arrays must change together.
	 */
	private static final String[] MENUS = {"首页", "疾病百科", "就近寻医", "用药指南", "名医名院", "免费提问", "个人中心"};
	private static final Class[] PAGES = {HomeActivity.class, JBBKActivity.class, JJXYActivity.class, YYZNActivity.class,
			MYMYActivity.class, MFTWActivity.class, GRZXActivity.class};

	private ListView listView;
	private ArrayList departments;
	/**
	 * Index of the checked row, or -1 for none; kept here so showItems can apply it again after it
	 * replaces the adapter.
	 */
	private int selection = -1;

	public interface LeftMenuListener {
		void onMenuItemSelected(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		showItems();
		return listView;
	}

	/**
	 * 标出当前所在的模块
	 */
	public void setSelection(int position) {
		// The selection is stored even before the view exists; showItems checks the row once the
		// list is built.
		selection = position;
		if (listView != null) {
			listView.setItemChecked(position, true);
		}
	}

	/**
	 * 菜单改为科室列表
	 */
	public void setDepartments(ArrayList departments) {
		this.departments = departments;
		// Reset because a module index means nothing in the department list.
		selection = -1;
		if (listView != null) {
			showItems();
		}
	}

	private void showItems() {
		ArrayList names = new ArrayList();
		if (departments == null) {
			for (String menu : MENUS) names.add(menu);
		} else {
			for (Object department : departments) names.add(((Department) department).getName());
		}
		// A new adapter is built on every call, and the stored selection is applied again after
		// it.
		listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, names));
		if (selection >= 0) {
			listView.setItemChecked(selection, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the current module only notifies the host. In department mode the position
		// indexes departments, so PAGES is not used.
		if (departments == null && position != selection) {
			Intent intent = new Intent(getActivity(), PAGES[position]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Recorded in both modes; the cast below fails unless the activity implements
		// LeftMenuListener.
		selection = position;
		((LeftMenuListener) getActivity()).onMenuItemSelected(position);
	}
}
