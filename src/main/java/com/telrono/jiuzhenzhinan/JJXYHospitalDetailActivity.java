/*
 * Shows one hospital's detail in five tabs: introduction, departments, visit guide, recommended
 * experts and comments. The Hospital arrives in the intent's "hospital" extra, read in
 * initSlidingMenu, and is kept across recreation through saved state. It is handed to
 * HospitalDetailFragment.newInstance, which stores it in the fragment arguments and passes it to
 * every tab. onActivityResult refreshes tabs by index, so it depends on the tab order fixed in
 * createTabFragments.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseTabFragment;
import unnamed.DepartmentFragment;
import unnamed.DoctorGuideFragment;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import unnamed.HospitalCommentFragment;
import unnamed.HospitalIntroFragment;
import unnamed.RecommendDoctorFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;

public class JJXYHospitalDetailActivity extends BaseSildeActivity {

    private BaseTabFragment tabFragment;
    /**
     * Must hold the hospital before createContentFragment runs, because newInstance copies it into
     * the arguments at that moment.
     */
    private Hospital hospital;


    @Override
    public BaseTabFragment createContentFragment() {
        tabFragment = HospitalDetailFragment.newInstance(hospital);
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
    public void initSlidingMenu() {
        super.initSlidingMenu();
        // Reads the launching intent after the base menu setup. A missing extra leaves hospital
        // null.
        hospital = (Hospital) getIntent().getSerializableExtra("hospital");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMenuItem(2);
        if(savedInstanceState != null)
        {
            hospital = (Hospital) savedInstanceState.getSerializable("hospital");
        }
    }

    /**
     *  保存医院信息，以便Activity被系统回收后恢复
     *
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("hospital", hospital);
    }

    /**
     * 选择标签
     * @param tabIndex
     */
    public void selectTab(int tabIndex)
    {
        // Delegates to the content fragment, which is null until createContentFragment runs.
        tabFragment.selectTab(tabIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 刷新网友点评
         */
        if(requestCode == 102 && resultCode == Activity.RESULT_OK)
        {
            TabFragment tabItem = (TabFragment) tabFragment.getTabFragments().get(4);
            tabItem.refresh();
        }
        /**
         * 从登录页返回后重新加载医院介绍
         */
        else if(requestCode == 438 && resultCode == 538)
        {
            HospitalIntroFragment hospitalIntro = (HospitalIntroFragment) tabFragment.getTabFragments().get(0);
            hospitalIntro.refresh();
        }

    }

    /**
     * 医院详情片段
     */
    @SuppressLint("ValidFragment")
    public static class HospitalDetailFragment extends BaseTabFragment {
        private ArrayList tabItems;
        private Hospital hospital;

        public static HospitalDetailFragment newInstance(Hospital hospital) {
            HospitalDetailFragment  fragment = new HospitalDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("hospital",hospital);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments override saved state by replacing the local parameter, so one read serves
            // both a fresh newInstance fragment and a restored one. If neither exists, hospital
            // stays null.
            if (getArguments() != null) {
                savedInstanceState = getArguments();
            }

            if (savedInstanceState != null) {
                hospital = (Hospital) savedInstanceState.getSerializable("hospital");
            }

        }

        /**
         *  保存医院信息，以便片段被系统回收后恢复
         *
         */
        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putSerializable("hospital",hospital);
        }

        @Override
        protected void setTitleStyle(TextView title) {
            // The title is fixed text and does not depend on hospital.
            title.setText("医院详情");
        }
        @Override
        protected String[] getTabTitles() {
            return new String[]{"医院介绍", "科室介绍", "就诊指南","推荐专家", "网友点评"};
        }

        @Override
        protected ArrayList createTabFragments() {
            // Positions here match getTabTitles one to one and are the indexes onActivityResult
            // uses: 0 for the introduction and 4 for comments.
            tabItems = new ArrayList<>();
            tabItems.add(HospitalIntroFragment.newInstance(hospital));
            tabItems.add(DepartmentFragment.newInstance(hospital));
            tabItems.add(DoctorGuideFragment.newInstance(hospital));
            tabItems.add(RecommendDoctorFragment.newInstance(hospital));
            tabItems.add(HospitalCommentFragment.newInstance(hospital));
            return tabItems;
        }

        @Override
        protected void onTabSelected(int position) {
            // Only the selected tab is asked to load data.
            TabFragment tabItem = (TabFragment) tabItems.get(position);
            tabItem.loadData();
        }

        @Override
        public ArrayList getTabFragments() {
            // Returns the list built by createTabFragments, or null before that method runs.
            return tabItems;
        }
    }
}
