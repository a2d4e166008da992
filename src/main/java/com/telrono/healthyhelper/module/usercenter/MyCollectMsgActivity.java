/*
 * Lists the health messages the user has collected, read from the local HealthyMsgDao rather than
 * the network. The list is rebuilt in onStart, so it is read again each time the screen becomes
 * visible, such as on return from a message's detail screen. The adapter is given this activity as
 * its delete listener; onDelete clears the message's collected flag in the database and hides the
 * list once the adapter holds no items. Tapping a row opens that message's detail screen.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.slidelistview.RKTableView;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.db.HealthyMsgDao;
import com.telrono.healthyhelper.module.healthymsg.HealthyMsgDetailActivity;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.usercenter.adapter.DeleteListener;
import com.telrono.healthyhelper.module.usercenter.adapter.SlideMessageAdapter;

import java.util.ArrayList;

/**
 * @describe 我的资讯-我的收藏
 */
public class MyCollectMsgActivity extends SwipeStatsActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DeleteListener {

	private RKTableView listView;
	private SlideMessageAdapter adapter;

	private void emptyStep() {
	}

	private void initViews() {
		Button btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft.setText(getString(R.string.back));
		btnLeft.setOnClickListener(this);
		listView = (RKTableView) findViewById(R.id.collectMsgListView);
		listView.setOnItemClickListener(this);
		adapter = new SlideMessageAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	private void loadLocalMessages() {
		HealthyMsgDao msgDao = HealthyMsgDao.getInstance(this);
		ArrayList<HealthMessage> messages = msgDao.getCollectedMessages();

		// With no collected messages the list is hidden and the adapter is not given the empty
		// list.
		if (messages.size() == 0)
			listView.setVisibility(View.GONE);
		else
			adapter.setItems(messages);
	}

	@Override
	public void onResult(Result result) {
	}

	@Override
	public void onDelete(HealthMessage message) {
		// Passing false clears the collected flag, so the message is left out of the next
		// getCollectedMessages read in onStart.
		HealthyMsgDao.getInstance(this).updateCollected(message, false);

		if (adapter.getItems().size() == 0)
			listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollectmsg);
		setSwipeEnabled(false);
		emptyStep();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HealthMessage item = (HealthMessage) ((Adapter) parent.getAdapter())
				.getItem(position);
		Intent intent = new Intent();
		intent.setClass(MyCollectMsgActivity.this,
				HealthyMsgDetailActivity.class);
		intent.putExtra("news", item);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadLocalMessages();
	}
}
