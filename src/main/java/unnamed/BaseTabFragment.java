/*
 * Builds a vertical layout with a title, a tab indicator, and a pager that fills the remaining
 * height. Subclasses style the title, supply the tab names and one fragment per tab, and are told
 * about tab changes, including once for the current tab when the view is built. The fragment list
 * is created on the first onCreateView and kept for later ones.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.TabPageIndicator;

import java.util.ArrayList;

/**
 * 带标题栏和分页标签的内容片段: 子类给出标题, 标签名和每个标签的片段
 */
public abstract class BaseTabFragment extends Fragment {
	private ViewPager pager;
	private ArrayList fragments;

	protected abstract void setTitleStyle(TextView title);

	protected abstract String[] getTabTitles();

	protected abstract ArrayList createTabFragments();

	protected abstract void onTabSelected(int position);

	public ArrayList getTabFragments() {
		return fragments;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 20, 0, 20);
		setTitleStyle(title);
		layout.addView(title);

		final String[] titles = getTabTitles();
		if (fragments == null) {
			// Keeping the list means a recreated view reuses the same fragment instances, and
			// getTabFragments returns those same instances.
			fragments = createTabFragments();
		}
		pager = new ViewPager(getActivity());
		// FragmentPagerAdapter needs the pager to have an id, and that id is used when naming the
		// fragments it adds.
		pager.setId(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return (Fragment) fragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public int getCount() {
				// The page count comes from the titles, so createTabFragments must return at least
				// as many fragments as there are titles.
				return titles.length;
			}
		});
		TabPageIndicator indicator = new TabPageIndicator(getActivity());
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onTabSelected(position);
			}
		});
		layout.addView(indicator);
		layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Reports the starting tab directly, because no page change has happened yet at this
		// point.
		onTabSelected(pager.getCurrentItem());
		return layout;
	}

	/**
	 * 切换到指定标签
	 */
	public void selectTab(int position) {
		// Works only after onCreateView has created the pager.
		pager.setCurrentItem(position);
	}
}
