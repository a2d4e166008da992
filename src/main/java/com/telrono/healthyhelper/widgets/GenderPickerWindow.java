/*
 * Shows a bottom popup with a single non-cyclic wheel that offers two gender labels at index 0 and
 * index 1. Each wheel change sends the label and its index to the OnGenderSelectedListener.
 * setGender moves the wheel to match a label string. The popup enters with the PopupAnimation
 * style, and outside touches can close it.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alrinor.library.util.DensityUtils;
import com.alrinor.library.widgets.wheelview.ArrayWheelAdapter;
import com.alrinor.library.widgets.wheelview.OnWheelChangedListener;
import com.alrinor.library.widgets.wheelview.WheelView;
import com.telrono.healthyhelper.R;

public class GenderPickerWindow implements OnWheelChangedListener {

	private Context context; // 上下文
	private View anchorView; // 锚点VIEW
	private View contentView; // 内容VIEW
	private PopupWindow popupWindow;

	private WheelView genderWheel;

	private OnGenderSelectedListener listener;

	public GenderPickerWindow(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		initViews();
	}

	/**
	 * 初始化界面。
	 */
	private void initViews() {

		contentView = View.inflate(context, R.layout.picker_gender, null);
		genderWheel = (WheelView) contentView.findViewById(R.id.wheel_gender);
		genderWheel.setAdapter(new ArrayWheelAdapter(
				new String[] { "女", "男" }));
		genderWheel.setCyclic(false);
		genderWheel.setCurrentItem(0);
		genderWheel.addChangedListener(this);

		// Sizes are converted from dp so the text scales with screen density; the selected item
		// draws larger.
		genderWheel.textSize = DensityUtils.dpToPx(context, 20F);
		genderWheel.selectedTextSize = DensityUtils.dpToPx(context, 25F);

		popupWindow = createPopupWindow();
	}

	/**
	 * 创建PopupWindow
	 */
	private PopupWindow createPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context
				.getResources()));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		return popupWindow;
	}

	public void show() {
		if (!popupWindow.isShowing()) {
			popupWindow.update();
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (listener != null) {
			// Reads the label from the adapter at newValue, so the listener gets both label and
			// index; for example, index 1 gives "男".
			String gender = wheel.getAdapter().getItem(newValue);
			listener.onGenderSelected(gender,newValue);
		}
	}

	public void setListener(OnGenderSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置当前选中的值
	 */
	public void setGender(String value){
		// Calling equals on the literal also handles a null value; any value other than "女", null
		// included, selects index 1.
		if("女".equals(value)){
			genderWheel.setCurrentItem(0);
		}else{
			genderWheel.setCurrentItem(1);
		}
	}
}
