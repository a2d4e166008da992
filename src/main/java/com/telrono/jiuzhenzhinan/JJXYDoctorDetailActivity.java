/*
 * Shows one doctor's detail in three tabs: introduction, schedule and comments. The activity takes
 * the Doctor from the launching intent's "doctor" extra in initSlidingMenu and restores it from
 * saved state in onCreate. It passes the Doctor to DoctorDetailFragment.newInstance, which keeps
 * it in the fragment's arguments. onActivityResult reaches into the fragment's tab list by index
 * to refresh the comment tab, or the introduction tab after LoginActivity finishes with result
 * 538.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseTabFragment;
import unnamed.Doctor;
import unnamed.DoctorCommentFragment;
import unnamed.DoctorIntroFragment;
import unnamed.DoctorScheduleFragment;
import unnamed.SideMenu;
import unnamed.TabFragment;

public class JJXYDoctorDetailActivity extends BaseSildeActivity {


    private BaseTabFragment tabFragment;
    /**
     * Must be set before createContentFragment runs, because newInstance copies the current value
     * into the fragment's arguments. A null doctor would reach setTitleStyle, which calls getName
     * on it.
     */
    private Doctor doctor;


    @Override
    public BaseTabFragment createContentFragment() {
        tabFragment = DoctorDetailFragment.newInstance(doctor);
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
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMenuItem(2);
        // On recreation, the saved doctor replaces whatever initSlidingMenu read from the intent.
        if(savedInstanceState != null)
        {
            doctor = (Doctor) savedInstanceState.getSerializable("doctor");
        }
    }

    /**
     *  保存医生信息，以便Activity被系统回收后恢复
     *
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("doctor", doctor);
    }

    /**
     * 选择标签
     * @param tabIndex
     */
    public void selectTab(int tabIndex)
    {
        // Forwards to the content fragment. tabFragment is null until createContentFragment has
        // run.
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
            TabFragment tabItem = (TabFragment) tabFragment.getTabFragments().get(2);
            tabItem.refresh();
        }
        /**
         * 从登录页返回后重新加载医生介绍
         */
        else if(requestCode == 438 && resultCode == 538)
        {
            DoctorIntroFragment doctorIntro = (DoctorIntroFragment) tabFragment.getTabFragments().get(0);
            doctorIntro.refresh();
        }

    }

    public BaseTabFragment getTabFragment() {
        return tabFragment;
    }

    /**
     * 医生详情片段
     */
    @SuppressLint("ValidFragment")
    public static class DoctorDetailFragment extends BaseTabFragment {
        private ArrayList tabItems;
        private Doctor doctor;

        public static DoctorDetailFragment newInstance(Doctor doctor) {
            DoctorDetailFragment  fragment = new DoctorDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("doctor",doctor);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments, when present, take precedence over saved state. The local parameter is
            // replaced so the single read below serves both cases; for a fragment made by
            // newInstance, this reads back the doctor written into args.
            if (getArguments() != null) {
                savedInstanceState = getArguments();
            }

            if (savedInstanceState != null) {
                doctor = (Doctor) savedInstanceState.getSerializable("doctor");
            }

        }

        /**
         *  保存医生信息，以便片段被系统回收后恢复
         *
         */
        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putSerializable("doctor",doctor);
        }

        @Override
        protected void setTitleStyle(TextView title) {
            // Requires doctor to be non-null by the time the title is styled.
            title.setText(doctor.getName());
        }
        @Override
        protected String[] getTabTitles() {
            return new String[]{"医生介绍", "出诊时间","网友点评"};
        }

        @Override
        protected ArrayList createTabFragments() {
            // Every tab gets the same Doctor, and positions 0, 1 and 2 line up with the three
            // titles in getTabTitles.
            tabItems = new ArrayList<>();
            tabItems.add(DoctorIntroFragment.newInstance(doctor));
            tabItems.add(DoctorScheduleFragment.newInstance(doctor));
            tabItems.add(DoctorCommentFragment.newInstance(doctor));
            return tabItems;
        }

        @Override
        protected void onTabSelected(int position) {
            // Selecting a tab asks that tab's fragment to load its data.
            TabFragment tabItem = (TabFragment) tabItems.get(position);
            tabItem.loadData();
        }

        @Override
        public ArrayList getTabFragments() {
            // Returns null until createTabFragments runs, so the activity's index lookups depend
            // on the tabs having been built.
            return tabItems;
        }
    }
}
