/*
 * Shows one pharmacy's detail in two tabs: introduction and comments. The activity reads the
 * DrugShop from the intent's "drugshop" extra after super.onCreate. The detail fragment then reads
 * that object straight from its host activity when it builds the tabs, so the fragment only works
 * inside this activity. A result with request code 101 and RESULT_OK refreshes the comment tab.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseTabFragment;
import unnamed.DrugShop;
import unnamed.DrugShopCommentFragment;
import unnamed.DrugShopIntroFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;

public class JJXYDrugShopDetailActivity extends BaseSildeActivity {

    private DrugShop drugShop;
    private BaseTabFragment tabFragment;

    @Override
    public BaseTabFragment createContentFragment() {
        tabFragment = new DrugShopDetailFragment();
        return tabFragment;
    }

    @Override
    public SideMenu createSecondaryFragment() {
        return null;
    }

    @Override
    public void onContentSelected(int position) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMenuItem(2);
        // createTabFragments reads this field, so it must be set before the tabs are built. The
        // value comes only from the intent, never from saved state.
        drugShop = (DrugShop) getIntent().getSerializableExtra("drugshop");

    }

    /**
     * 选择标签
     * @param tabIndex
     */
    public void selectTab(int tabIndex)
    {
        tabFragment.selectTab(tabIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 刷新网友点评
         */
        if(requestCode == 101 && resultCode == Activity.RESULT_OK)
        {
            TabFragment tabItem = (TabFragment) tabFragment.getTabFragments().get(1);
            tabItem.refresh();
        }

    }

    /**
     * 药店详情片段
     */
    @SuppressLint("ValidFragment")
    public static final class DrugShopDetailFragment extends BaseTabFragment {
        private ArrayList tabItems;


        @Override
        protected void setTitleStyle(TextView title) {
            title.setText("药店详情");
        }

        @Override
        protected String[] getTabTitles() {
            return new String[]{"药店介绍", "网友点评"};
        }

        @Override
        protected ArrayList createTabFragments() {
            tabItems = new ArrayList<>();
            // Casts the host activity, so this fragment requires JJXYDrugShopDetailActivity as its
            // activity. drugShop is null if the extra was absent.
            DrugShop drugShop = ((JJXYDrugShopDetailActivity) getActivity()).drugShop;
            tabItems.add(DrugShopIntroFragment.newInstance(drugShop));
            tabItems.add(DrugShopCommentFragment.newInstance(drugShop));
            return tabItems;
        }

        @Override
        protected void onTabSelected(int position) {
            // Loads data only for the tab at the selected position.
            TabFragment tabItem = (TabFragment) tabItems.get(position);
            tabItem.loadData();
        }

        @Override
        public ArrayList getTabFragments() {
            return tabItems;
        }
    }
}
