/*
 * Shows a full-width popup of buttons at the bottom of the window and reports the tapped button's
 * integer code to a listener. Callers set a title and either setOptions or setItems, set the
 * listener, then call show. show rebuilds the whole view from the current fields on every call.
 * Each button keeps its code in its tag, and onClick dismisses the popup and forwards only codes
 * of zero or more, so the cancel button's -1 closes without a callback.
 */
package com.telrono.healthyhelper.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 底部选项弹窗：setOptions的两项回调1、2，setItems的各项回调其位置，只有标题时为一个确定按钮(回调0)
 */
public class PhotoPickerDialog implements View.OnClickListener {

	private Activity activity;
	private View anchorView;
	private String title;
	private ArrayList options = new ArrayList();
	/**
	 * Code of the first option, with later options counting up from it. It starts at 0, setOptions
	 * makes it 1 and setItems makes it 0.
	 */
	private int firstCode;
	private DateSelectListener listener;
	private PopupWindow popupWindow;

	public PhotoPickerDialog(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOptions(String first, String second) {
		options.clear();
		options.add(first);
		options.add(second);
		firstCode = 1;
	}

	public void setItems(ArrayList items) {
		options = new ArrayList(items);
		// Copying the list keeps later changes to the caller's list from altering the buttons.
		firstCode = 0;
	}

	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		// Returning early stops a second tap from stacking another popup over the one already
		// showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		if (title != null) {
			TextView titleView = new TextView(activity);
			titleView.setText(title);
			titleView.setGravity(Gravity.CENTER);
			content.addView(titleView);
		}
		ArrayList labels = new ArrayList(options);
		if (labels.isEmpty()) {
			// An empty option list only occurs while firstCode is 0, so this lone confirm button
			// always reports code 0.
			labels.add("确定");
		}
		for (int i = 0; i < labels.size(); i++) {
			// For example, setOptions("A", "B") gives codes 1 and 2, and setItems with three
			// entries gives 0, 1 and 2.
			addButton(content, String.valueOf(labels.get(i)), firstCode + i);
		}
		// Cancel gets -1, which onClick treats as dismiss only.
		addButton(content, "取消", -1);
		popupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Together with setOutsideTouchable, setting a background lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void addButton(LinearLayout content, String text, int code) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTag(code);
		button.setOnClickListener(this);
		content.addView(button);
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		// addButton stored an autoboxed int, so this cast gets back the code given there.
		int code = (Integer) v.getTag();
		if (code >= 0 && listener != null) {
			listener.onItemSelected(this, code);
		}
	}
}
