/*
 * Lets the user pick one JPEG from the device's image store and returns its path to the caller.
 * initViews queries MediaStore and keeps the .jpg rows in photoList, and initData hands that list
 * to the PhotoAdapter grid, so the list must be built first. The adapter reports taps through
 * onPhotoSelected. Send returns the last reported path with result code 12, and Cancel just
 * closes.
 */
package com.telrono.jiuzhenzhinan;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;

import java.util.ArrayList;

import unnamed.PhotoAdapter;
import unnamed.PhotoItem;

public class PhotoGroupActivity extends BaseNavActivity implements
		View.OnClickListener, PhotoAdapter.PhotoSelectListener {
	private Button sendButton, cancelButton;
	private GridView gridView;
	private PhotoAdapter photoAdapter;
	private ArrayList photoList;
	private ContentResolver resolver;
	/**
	 * Stays null until the adapter reports a selection, and the Send button checks it for that.
	 */
	private String selectedPath = null;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_group;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("相册");
	}

	/** 初始化数据 */
	@Override
	protected void initViews() {
		this.photoList = new ArrayList();
		this.resolver = getContentResolver();
		// Only these five columns are read from each row.
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.HEIGHT,
				MediaStore.Images.Media.WIDTH };
		Cursor cursor = this.resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		if (cursor != null) {
			// An empty store shows a notice and finishes. The loop below then finds no rows.
			if (cursor.getCount() <= 0) {
				Toast toast = Toast.makeText(this, "相册为空", 3000);
				toast.show();
				finish();
			}
			while (cursor.moveToNext()) {
				PhotoItem photo = new PhotoItem();
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				String displayName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
				int size = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media.SIZE));
				int height = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media.HEIGHT));
				int width = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media.WIDTH));
				// The name is split on dots and the last part is compared ignoring case:
				// "IMG_01.JPG" is kept, while "a.jpeg" and "photo", which has no dot, are skipped.
				String[] temp = displayName.split("\\.");
				if (temp[temp.length - 1].toLowerCase().equals("jpg")) {
					photo.setPath(path);
					photo.setName(displayName);
					photo.setSize(size);
					photo.setHeight(height);
					photo.setWidth(width);
					this.photoList.add(photo);
				}
			}
			cursor.close();
		} else {
			// A null cursor means the store could not be queried; the list stays empty.
			Toast.makeText(this, "当前图库不存在!" + "若手机连接数据线,请拔掉数据线后重试!", 2000)
					.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the adapter free the resources it holds once the grid is gone.
		photoAdapter.recycle();
	}

	@Override
	protected void initData() {
		gridView = (GridView) findViewById(R.id.groupView);
		cancelButton = (Button) findViewById(R.id.photoCancel);
		sendButton = (Button) findViewById(R.id.photoSend);
		// The adapter gets the list built in initViews.
		photoAdapter = new PhotoAdapter(this, this.photoList);
		gridView.setAdapter(photoAdapter);
		photoAdapter.setPhotoSelectListener(this);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 记录选中照片的路径,"1"表示选中的照片不存在
	 * */
	@Override
	public void onPhotoSelected(String path) {
		selectedPath = path;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoCancel:
			finish();
			break;
		case R.id.photoSend:
			/** 判断是否有选中的图片 */
			if (selectedPath == null)
				Toast.makeText(this, "请选择照片", 3000).show();
			else if (selectedPath.equals("1"))
				Toast.makeText(this, "您选择的照片不存在请重新选择照片", 3000).show();
			else {
				Intent in = new Intent();
				in.putExtra("path", selectedPath);
				// The caller reads the chosen path from the "path" extra under result code 12.
				setResult(12, in);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
