/*
 * Bottom-anchored popup where the user enters a nickname and picks a gender and an age from two
 * wheels. The constructor inflates the layout, sets up both wheels and builds the PopupWindow
 * once, so the setters can preset values before show. On OK, a non-empty trimmed nickname and the
 * selected wheel texts become a new AskInfo, which is passed to the OnInfoSelectedListener before
 * the popup closes. With no listener set, OK only closes the popup.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alrinor.library.util.DensityUtils;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.ToastHelper;
import com.alrinor.library.widgets.wheelview.ArrayWheelAdapter;
import com.alrinor.library.widgets.wheelview.NumericWheelAdapter;
import com.alrinor.library.widgets.wheelview.WheelView;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.freeask.model.AskInfo;

public class UserInfoPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private OnInfoSelectedListener listener;
    private View anchorView;
    private View contentView;
    private Context context;
    private EditText nickEdit;
    private WheelView genderWheel, ageWheel;

    public UserInfoPopup(Context context, View anchrTo) {
        this.context = context;
        anchorView = anchrTo;
        initView();

    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_userinfo_select, null);
        nickEdit = (EditText) contentView.findViewById(R.id.userinfo_nickname);
        contentView.findViewById(R.id.userinfo_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.userinfo_ok).setOnClickListener(this);
        genderWheel = (WheelView) contentView.findViewById(R.id.userinfo_gender);
        // Index 0 is "女" and index 1 is "男"; setGender and setGenderIndex rely on this order.
        genderWheel.setAdapter(new ArrayWheelAdapter(new String[]{"女", "男"}));
        genderWheel.setCyclic(false);
        genderWheel.setCurrentItem(0);
        ageWheel = (WheelView) contentView.findViewById(R.id.userinfo_age);
        // Items run from 0 to 99, so an item's index equals the age it shows; setAge uses the age
        // directly as the index.
        ageWheel.setAdapter(new NumericWheelAdapter(0, 99));
        ageWheel.setCyclic(true);
        ageWheel.setCurrentItem(0);
        // Sizes are given in dp and converted to pixels: 20dp for ordinary items and 25dp for the
        // selected one.
        genderWheel.textSize = DensityUtils.dpToPx(context, 20.0F);
        genderWheel.selectedTextSize = DensityUtils.dpToPx(context, 25.0F);
        ageWheel.textSize = DensityUtils.dpToPx(context, 20.0F);
        ageWheel.selectedTextSize = DensityUtils.dpToPx(context, 25.0F);
        popupWindow = createPopup();
    }

    private PopupWindow createPopup() {
        PopupWindow popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A non-null background lets the PopupWindow react to outside touches and the back key on
        // older platform versions, so setOutsideTouchable takes effect.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.PopupAnimFadeInOut);
        // ADJUST_RESIZE keeps the nickname field above the soft keyboard when the keyboard opens.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popup;
    }

    public void show() {
        // The isShowing check turns repeated calls into no-ops instead of showing the window
        // twice.
        if (!popupWindow.isShowing()) {
            popupWindow.update();
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void setAge(int age) {
        // Ages outside 0..99 are ignored and the current selection stays.
        if (age >= 0 && age < 100) {
            ageWheel.setCurrentItem(age);
        }
    }

    public void setOnSelectListener(OnInfoSelectedListener listener) {
        this.listener = listener;
    }

    public void setGender(String gender) {
        // Any other value, null included, selects index 1.
        if ("女".equals(gender)) {
            genderWheel.setCurrentItem(0);
        } else {
            genderWheel.setCurrentItem(1);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setGenderIndex(int genderPos) {
        // Unlike setAge, this does no range check; the position goes to the wheel as it is.
        genderWheel.setCurrentItem(genderPos);
    }

    public void setNickname(String nick) {
        if (nick != null) {
            nickEdit.setText(nick);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_cancel :
                dismiss();
                break;
            case R.id.userinfo_ok :
                String nick = nickEdit.getText().toString().trim();
                // Without a listener the input is not checked, and the popup just closes.
                if (listener == null) {
                    dismiss();
                    break;
                } else if (StringUtils.isEmpty(nick)) {
                    // An empty nickname keeps the popup open so the user can enter one.
                    ToastHelper.show("请输入昵称");
                    break;
                }
                String gender = genderWheel.getAdapter().getItem(genderWheel.getCurrentItem());
                // The age item's text is the number itself, so index 35 yields "35" and parseInt
                // turns it back into 35.
                String age = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
                AskInfo selected = new AskInfo();
                selected.setNickname(nick);
                selected.setGender(gender);
                selected.setAge(Integer.parseInt(age));
                listener.onInfoSelected(selected);
                dismiss();
                break;
        }

    }

}
