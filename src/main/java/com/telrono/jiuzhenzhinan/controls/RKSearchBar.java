/*
 * A search bar built from an inflated layout: a label showing the search type, an edit box and a
 * search button. A search reaches the OnSearchListener, with the raw text and the current type
 * index, either from the button or from the Enter/Search key. Every text change is also passed to
 * the OnEditListener. Scan mode, switched on by setisScan, lets the button search even with empty
 * text, and nothing in the class switches it off.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

/**
 * 类说明：搜索栏<br>
 * 最左边显示搜索类型，中间为搜索内容输入框，右边为搜索按钮
 */
public class RKSearchBar extends LinearLayout implements TextWatcher, 
	View.OnClickListener, View.OnKeyListener {
	
	/**显示当前搜索的类型*/
	private TextView typeView;
	/**搜索框*/
	private EditText contentEdit;
	/**搜索按钮*/
	private ImageButton searchButton;
	
	/**查询内容监听器*/
	private OnSearchListener searchListener;
	/**编辑内容监听器*/
	private OnEditListener editListener;
	/**搜索的类型*/
	private final String[] searchTypes = new String[]{"疾病", "药品", "症状"};
	/**初始化扫描模式*/
	private boolean isScan = false;
	/**当前搜索的类型*/
	private int type = 0;
	/**上下文*/
	private Context context;
	
	public RKSearchBar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public RKSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * 初始化视图，包括搜索类型TextView、搜索内容输入框和搜索按钮ImageButton
	 */
	private void initViews() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.HORIZONTAL);
		
		View searchView = LayoutInflater.from(context).inflate(R.layout.layout_searchbar, null);
		LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(searchView, searchParams);
		
		typeView = (TextView) searchView.findViewById(R.id.search_type);
		contentEdit = (EditText) searchView.findViewById(R.id.search_content);
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnKeyListener(this);
		searchButton = (ImageButton) searchView.findViewById(R.id.search);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.search://搜索按钮
			hideKeyboard();
			// Outside scan mode, the trimmed text must be non-empty, yet the listener receives the
			// untrimmed text. In scan mode, the button fires even with an empty box. The keyboard
			// is hidden in both cases.
			if ( !isScan ) {
				if ( contentEdit.getText().toString().trim().length() > 0
						&& searchListener != null ) {
					searchListener.onSearch(contentEdit.getText().toString(), type);
				}
			} else {
				if ( searchListener != null )
					searchListener.onSearch(contentEdit.getText().toString(), type);
			}
			break;
		}
	}
	
	/**
	 * 设置搜索内容框的提示字
	 * @param hint
	 */
	public void setHintText(String hint) {
		contentEdit.setHint(hint);
	}
	
	/**
	 * 设置搜索按钮的样式
	 * @param drawable
	 */
	public void setSearchBtnBg(Drawable drawable) {
		searchButton.setImageDrawable(drawable);
	}
	
	/**
	 * 需要设置搜索模式为扫描即调用
	 */
	public void setisScan() {
		isScan = true;
	}
	
	/**
	 * 设置搜索的类型
	 * @param type 一个类型相对应的数字
	 */
	public void setType(int type) {
		// type is stored before the lookup, so a value outside 0..2 throws
		// ArrayIndexOutOfBoundsException after type has already changed. The values 0, 1 and 2
		// pick the labels in searchTypes order.
		this.type = type;
		typeView.setText(searchTypes[type]);
	}

	/**
	 * 搜索框的键盘点击事件
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Both the key-down and the key-up of Enter or Search are consumed and hide the keyboard,
		// but the search fires only on ACTION_UP, so one press searches once. Other keys return
		// false and reach the edit box as usual.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_ENTER:
			hideKeyboard();
			if ( event.getAction() == KeyEvent.ACTION_UP
					&& contentEdit.getText().toString().trim().length() > 0
					&& searchListener != null ) {
				searchListener.onSearch(contentEdit.getText().toString(), type);
			}
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	/**
	 * This stays empty because TextWatcher requires it; only afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires after every change, including text set from code, and passes the whole
		// current content.
		if ( editListener != null )
			editListener.onTextEdited(s.toString());
	}
	
	public interface OnSearchListener {
		public void onSearch(String content, int type);
	}
	
	/**
	 * 设置搜索框按钮的点击监听
	 * @param listener
	 */
	public void setRkSearchListener( OnSearchListener listener ) {
		searchListener = listener;
	}
	
	public interface OnEditListener {
		public void onTextEdited(String text);
	}
	
	/**
	 * 设置内容编辑的监听器
	 * @param listener
	 */
	public void setRKEditListener( OnEditListener listener ) {
		editListener = listener;
	}
	
}
