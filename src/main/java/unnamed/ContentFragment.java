/*
 * Abstract fragment that wraps BaseTabFragment's layout. It adds a row holding the selected
 * department's name and a search button. A static reference to the name view lets
 * setDepartmentName update it from outside the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.MYMYActivity;

/**
 * 名医名院的内容片段: 分页标签之上多一行, 显示左侧菜单选中的科室和搜索按钮
 */
public abstract class ContentFragment extends BaseTabFragment {
	/**
	 * Static, so it holds only the most recently created view. onDestroyView clears it, and
	 * setDepartmentName does nothing while it is null.
	 */
	private static TextView departmentView;

	/**
	 * 显示当前选中的科室
	 */
	public static void setDepartmentName(String name) {
		if (departmentView != null) {
			departmentView.setText(name);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the parent's view to be a LinearLayout.
		final LinearLayout layout = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout bar = new LinearLayout(getActivity());
		departmentView = new TextView(getActivity());
		departmentView.setText("全部科室");
		bar.addView(departmentView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView searchButton = new TextView(getActivity());
		searchButton.setText("搜索");
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MYMYActivity activity = (MYMYActivity) getActivity();
				// The search type is the current page index plus one, so page 0 gives 1.
				activity.setSearchType(((ViewPager) layout.findViewById(R.id.pager)).getCurrentItem() + 1);
				activity.showPopView();
			}
		});
		bar.addView(searchButton);
		// Index 1 makes the bar the layout's second child.
		layout.addView(bar, 1);
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		departmentView = null;
	}
}
