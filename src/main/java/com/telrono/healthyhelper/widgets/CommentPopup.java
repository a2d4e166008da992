/*
 * Each of the three public constructors only decides where the target id comes from, and the type
 * passed in fixes the labels, the fields and the request keys. A submission becomes a request map
 * that is handed to the listener. userName must be set before submitting, or the name is sent as
 * null.
 */
package com.telrono.healthyhelper.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.model.HealthEvent;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.model.PersonalInfo;

import java.util.HashMap;

/**
 * 评分、评论弹窗：药品(2)、医院(3)、医生(5)，提交时组好请求参数交给CommentActionListener
 */
public class CommentPopup implements View.OnClickListener {

	private Activity activity;
	private View anchorView;
	private int targetId;
	private int type;
	private String userName;
	private CommentActionListener listener;
	private PopupWindow popupWindow;
	/**
	 * Always three bars; label i, bar i and request key i line up by index.
	 */
	private RKRatingBar[] ratingBars = new RKRatingBar[3];
	private EditText placeInput; // 购买地点(药品)
	private EditText contentInput;
	private Button submitButton;

	public CommentPopup(Activity activity, View anchorView, HealthEvent hospital, int type) {
		this(activity, anchorView, hospital.getId(), type);
	}

	public CommentPopup(Activity activity, View anchorView, PagedRecord doctor, int type) {
		this(activity, anchorView, doctor.getId(), type);
	}

	public CommentPopup(Activity activity, View anchorView, PersonalInfo drug, int type) {
		this(activity, anchorView, drug.getIndex(), type);
	}

	private CommentPopup(Activity activity, View anchorView, int targetId, int type) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.targetId = targetId;
		this.type = type;
		initViews();
	}

	private void initViews() {
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		// Types 5 and 3 get their own labels; every other type falls back to the drug labels.
		String[] labels = type == 5 ? new String[] { "治疗效果", "服务态度", "收费价格" }
				: type == 3 ? new String[] { "医疗水平", "服务态度", "收费价格" }
				: new String[] { "药品疗效", "服务态度", "药品价格" };
		for (int i = 0; i < ratingBars.length; i++) {
			LinearLayout row = new LinearLayout(activity);
			TextView label = new TextView(activity);
			label.setText(labels[i]);
			row.addView(label);
			ratingBars[i] = new RKRatingBar(activity);
			row.addView(ratingBars[i]);
			content.addView(row);
		}
		// placeInput exists only for type 2, which is why reset checks it for null.
		if (type == 2) {
			placeInput = new EditText(activity);
			placeInput.setHint("购买地点");
			content.addView(placeInput);
		}
		contentInput = new EditText(activity);
		contentInput.setHint("请输入评论内容");
		content.addView(contentInput);
		submitButton = new Button(activity);
		submitButton.setText("提交");
		submitButton.setOnClickListener(this);
		content.addView(submitButton);

		popupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable lets the text fields take input, and outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void showPopup() {
		// Guarded so that a second call while the popup is visible does nothing.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void closePopup() {
		popupWindow.dismiss();
	}

	/**
	 * 用户变化后清空用户和已填的内容
	 */
	public void reset() {
		// Because userName is cleared here, a submit made before setUserName is called again sends
		// a null name.
		userName = null;
		for (RKRatingBar bar : ratingBars) {
			bar.setRating(0);
		}
		if (placeInput != null) {
			placeInput.setText("");
		}
		contentInput.setText("");
	}

	@Override
	public void onClick(View v) {
		String content = contentInput.getText().toString().trim();
		// Only the text is required; ratings left at 0 are submitted as 0.
		if (content.length() == 0) {
			ToastHelper.show("请输入评论内容");
			return;
		}
		if (listener != null) {
			// The popup stays open after submit; the listener decides when to close or reset it.
			listener.onSubmit(this, buildParams(content));
		}
	}

	/**
	 * 评分以0-10提交(星数×2)
	 */
	HashMap buildParams(String content) {
		HashMap params = new HashMap();
		String[] keys;
		// Doctors (5) and hospitals (3) use their own module and id keys, and hospitals send the
		// id as hids. Every other type takes the drug branch, which also sends the place text
		// under disease.
		if (type == 5) {
			params.put("m", "appstackv5");
			params.put("type", "addcomment");
			params.put("id", String.valueOf(targetId));
			keys = new String[] { "treatment", "service", "price" };
		} else if (type == 3) {
			params.put("m", "apphospital");
			params.put("type", "add");
			params.put("hids", String.valueOf(targetId));
			keys = new String[] { "med", "sev", "pri" };
		} else {
			params.put("m", "AppDrug");
			params.put("type", "add");
			params.put("id", String.valueOf(targetId));
			params.put("disease", placeInput.getText().toString().trim());
			keys = new String[] { "med", "sev", "pri" };
		}
		for (int i = 0; i < keys.length; i++) {
			// Each bar's value is sent doubled under the key at the same index; for example, a
			// rating of 4 goes out as 8.
			params.put(keys[i], String.valueOf(ratingBars[i].getRating() * 2));
		}
		params.put("name", userName);
		params.put("content", content);
		return params;
	}
}
