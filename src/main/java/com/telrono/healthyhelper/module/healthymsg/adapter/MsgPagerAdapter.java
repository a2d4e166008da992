/*
 * Drives the category tabs of a ViewPager. Each category becomes a HealthyMsgListFragment built
 * from that category's id, and the category name becomes the tab title. The category list starts
 * empty, so the pager has no pages until setCategories fills it.
 */
package com.telrono.healthyhelper.module.healthymsg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrono.healthyhelper.module.healthymsg.fragment.HealthyMsgListFragment;
import com.telrono.healthyhelper.module.healthymsg.model.MsgCategory;

import java.util.ArrayList;

public class MsgPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<MsgCategory> categories;

    public MsgPagerAdapter(FragmentManager fm) {
        super(fm);
        this.categories = new ArrayList<MsgCategory>();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        MsgCategory cate = categories.get(position);
        return HealthyMsgListFragment.newInstance(cate.getId());
    }

    /**
     * Copies the given categories in place of the old ones, then notifies the pager that its page
     * count and titles have changed.
     */
    public void setCategories(ArrayList<MsgCategory> cates) {
        this.categories.clear();
        this.categories.addAll(cates);

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

}
