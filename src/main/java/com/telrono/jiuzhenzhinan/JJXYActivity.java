/*
 * Hosts the nearby hospitals and nearby pharmacies screen. The activity supplies no content
 * fragment and uses a JJXYTabFragment as its secondary fragment. That fragment builds two tabs and
 * loads a tab's data only when the tab is selected. Resume and pause bracket the page in
 * Analytics, and going back opens HomeActivity.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.BaseTabFragment;
import unnamed.NearbyDrugShopFragment;
import unnamed.NearbyHospitalFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;

public class JJXYActivity extends BaseSildeActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMenuItem(2);
    }

    /**
     * 附近医院与药店分页片段
     */
    @SuppressLint("ValidFragment")
    public static class JJXYTabFragment extends SideMenu {
        /**
         * Filled by createTabFragments. onTabSelected reads it by position, so the tabs must be
         * built before any tab is selected.
         */
        private ArrayList tabItems;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        protected void setTitleStyle(TextView title) {
            title.setText(getResources().getString(R.string.page_title_jjxy));
        }

        @Override
        protected String[] getTabTitles() {
            return new String[]{"附近医院","附近药店"};
        }

        @Override
        protected ArrayList createTabFragments() {
            tabItems = new ArrayList<>();
            tabItems.add(NearbyHospitalFragment.newInstance(1,0));
            tabItems.add(NearbyDrugShopFragment.newInstance(3,1));
            return tabItems;
        }

        @Override
        protected void onTabSelected(int position) {
            TabFragment tabItem = (TabFragment) tabItems.get(position);
            tabItem.loadData();
        }



    }


    @Override
    public BaseTabFragment createContentFragment() {
        // Returns null because this screen shows its tabs through createSecondaryFragment, not
        // through a content fragment.
        return null;
    }

    @Override
    public SideMenu createSecondaryFragment() {
        return new JJXYTabFragment();
    }

    @Override
    public void onContentSelected(int position) {

    }



    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("JBBKActivity");
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd("JBBKActivity");
        Analytics.onPause(this);
    }

    @Override
    protected void goBack() {
        // Going back starts HomeActivity explicitly rather than simply finishing this activity.
        Intent i = new Intent();
        i.setClass(JJXYActivity.this,HomeActivity.class);
        startActivity(i);
    }
}
