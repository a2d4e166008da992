/*
 * Shows an image passed as a byte array in the "img" extra and lets the user cancel or send it
 * back. initViews decodes the bytes and initData binds the views and shows the bitmap, so
 * initViews must run first. Send returns the same bytes with result code 11. Cancel finishes
 * without setting a result.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

public class ImgActivity extends BaseNavActivity implements View.OnClickListener{
	
	private Button cancelButton;
	private Button sendButton;
	private ImageView photoImage;
	
	private byte[] imageBytes;
	private Bitmap bitmap;
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_img;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("相册");
	}
	
	@Override
	protected void initViews() {
		Intent intent = getIntent();
		imageBytes = intent.getByteArrayExtra("img");
		// Needs a non-null "img" extra. Bytes that BitmapFactory cannot decode give a null bitmap
		// and an empty image view.
		bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	}

	@Override
	protected void initData() {
		photoImage = (ImageView)findViewById(R.id.photoImg);
		cancelButton = (Button)findViewById(R.id.photoCancel);
		sendButton = (Button)findViewById(R.id.photoSend);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		photoImage.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.photoCancel:
			finish();
			break;
		case R.id.photoSend:
			Intent intent = new Intent();
			intent.putExtra("img", imageBytes);
			setResult(11, intent);
			finish();
			break;
		}
	}
	
}
