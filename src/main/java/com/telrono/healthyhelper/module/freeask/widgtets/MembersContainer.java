/*
 * Shows a row of asker names built from a list of AskInfo and tracks one selected index. Every
 * child view is rebuilt whenever the list or the selection changes. Each view's tag holds its list
 * index, so one click handler serves all of them.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.library.util.DensityUtils;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.freeask.model.AskInfo;

import java.util.ArrayList;

/**
 * 提问成员列表：点击选中成员，再次点击已选中的成员时回调 bindView 进行编辑
 */
public class MembersContainer extends LinearLayout implements View.OnClickListener {

    private ArrayList members = new ArrayList();
    private int selectedIndex = -1;
    private ItemBinder binder;

    public MembersContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectedItemClickListener(ItemBinder binder) {
        this.binder = binder;
    }

    public void setMembers(ArrayList members) {
        // Keeps the caller's list itself rather than a copy, so addMember also appends to that
        // same list.
        this.members = members;
        selectedIndex = members.isEmpty() ? -1 : 0;
        refresh();
    }

    public void addMember(AskInfo member) {
        members.add(member);
        // A newly added member becomes the selection; for example, adding to a list of two sets
        // selectedIndex to 2.
        selectedIndex = members.size() - 1;
        refresh();
    }

    public AskInfo getSelectedMember() {
        return selectedIndex < 0 ? null : (AskInfo) members.get(selectedIndex);
    }

    public void refresh() {
        // Clears all children first, so refresh can be called repeatedly; the 8 dp value serves as
        // both the padding and the gap between names.
        removeAllViews();
        int padding = DensityUtils.dpToPx(getContext(), 8.0F);
        for (int i = 0; i < members.size(); i++) {
            TextView memberView = new TextView(getContext());
            memberView.setText(((AskInfo) members.get(i)).getNickname());
            memberView.setGravity(Gravity.CENTER);
            memberView.setPadding(padding, padding, padding, padding);
            memberView.setBackgroundResource(i == selectedIndex ? R.drawable.member_bg_2 : R.drawable.member_bg_1);
            memberView.setTag(Integer.valueOf(i));
            memberView.setOnClickListener(this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(memberView, params);
        }
    }

    @Override
    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        // Example: with A, B and C and A selected, tapping B selects index 1 and redraws. Tapping
        // B again then passes B and its view to the binder instead.
        if (index == selectedIndex) {
            if (binder != null) {
                binder.bindView(getSelectedMember(), (TextView) v);
            }
        } else {
            selectedIndex = index;
            refresh();
        }
    }
}
