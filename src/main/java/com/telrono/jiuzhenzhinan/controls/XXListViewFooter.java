/*
 * Footer for a list: it inflates the footer layout once when constructed and then exposes that
 * layout's content row for state and sizing changes. setState switches between a hint text and a
 * progress indicator. The margin getter and setter, hideContent and showContent all read and write
 * the same content view's layout params, so a caller can raise the content by a margin or collapse
 * it to zero height.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

public class XXListViewFooter extends LinearLayout {
	private Context context;

	/**
	 * The child whose LayoutParams the margin and height methods edit; the casts there require its
	 * parent to be a LinearLayout.
	 */
	private View contentView;
	private View progressBar;
	private TextView hintView;

	public XXListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xxlistview_footer, null);
		addView(moreView);
		// The layout was inflated with no parent, so it carries no params from its XML root; these
		// params replace the defaults that addView assigned and make it fill the footer's width.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/** 1 = ready, 2 = loading, anything else = normal */
	public void setState(int state) {
		// Both views are hidden first so that the branch below shows exactly one of them; e.g.
		// state 2 shows only the progress bar, and 0, 3 or any other value shows the normal hint.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and the previous margin stays; 0 is accepted and removes
		// the margin.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hideContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// Height 0 collapses the row while it stays attached; showContent restores WRAP_CONTENT,
		// and neither method touches the bottom margin.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

}
