/*
 * Tab screen for one health guard, built on BaseTabActivity. The guard is a PagedRecord read from
 * the healthyGuard extra in readIntentExtras and saved and restored under the same key. It
 * supplies the header texts and is handed to both tab fragments, a DoctorDetailFragment and a
 * CommentListFragment. An optional currentPageIndex extra chooses the starting tab, and each tab
 * change stores the position and posts a RefreshItemRunnable 50ms later.
 */
package com.telrono.healthyhelper.module.healthyguard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.alrinor.library.net.Result;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.drugguide.BaseTabActivity;
import com.telrono.healthyhelper.module.healthyguard.fragment.CommentListFragment;
import com.telrono.healthyhelper.module.healthyguard.fragment.DoctorDetailFragment;

import java.util.ArrayList;

/**
 * 保健师详情
 * 
 */
public class GuardDetailActivity extends BaseTabActivity implements View.OnClickListener {

	/**
	 * The tab to select in onCreate; -1 leaves the current tab as it is.
	 */
	public int pageIndex;
    /**
     * 选择的健康师
     */
    public PagedRecord guard;
    
    ArrayList fragments2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the guard is taken from the saved state.
        if (savedInstanceState != null) {
            guard = (PagedRecord) savedInstanceState.getSerializable("healthyGuard");
        }
        if (pageIndex != -1) {
            setCurrentTab(pageIndex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("healthyGuard", guard);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void setupBackButton(Button button) {
        // 设置标题
        button.setText(guard.getName());
        setHeaderText(guard.getTitle());
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // 获得保健师
        Intent intent = this.getIntent();
        guard = (PagedRecord) intent
                .getSerializableExtra("healthyGuard");
        // If the extra is missing this yields -1, which onCreate treats as no tab to select.
        pageIndex = intent.getIntExtra("currentPageIndex", -1);
    }
    @Override
    protected String[] getTabTitles() {
        return this.getResources().getStringArray(R.array.journal_tab_names);
    }

    @Override
    protected ArrayList createTabFragments() {
        fragments2 = new ArrayList();
        fragments2.add(DoctorDetailFragment.newInstance(guard));
        fragments2.add(CommentListFragment.newInstance(guard));
        return fragments2;
    }

    @Override
    public void onResult(Result result) {

    }

	/**
	 * The refresh runs 50ms after the switch rather than inside this callback, and it receives the
	 * new position.
	 */
	@Override
	protected void onTabSelected(int postition) {
		// 切换刷新显示
		pageIndex = postition;
        // 刷新显示
        new Handler().postDelayed(new RefreshItemRunnable(this,postition), 50);
	}

}
