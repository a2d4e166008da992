package com.telrono.jiuzhenzhinan;

import android.os.Bundle;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XListView;

import unnamed.CommentAdapter;
import unnamed.LocalDataSource;

/**
 * Shows the locally stored comments in a list with pull-to-refresh and pull-to-load both turned
 * off.
 */
public class MyPinglun extends BasePage {
	private XListView listView;
	private CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);

		commentAdapter = new CommentAdapter(this);
		listView = (XListView) findViewById(R.id.common_listview_xListView1);
		listView.setAdapter(commentAdapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		// Comments are read once at creation, so later changes appear only after the page is
		// re-created.
		LocalDataSource ds = new LocalDataSource(this);
		commentAdapter.setItems(ds.loadComments());
	}

}
