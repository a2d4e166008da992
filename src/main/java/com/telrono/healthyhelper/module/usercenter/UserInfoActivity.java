/*
 * Lets the user view and edit the avatar, nickname, birthday and gender of the profile held by the
 * application object. Each field is edited in a popup built on first use, whose callback writes
 * into the matching TextView; the TextViews, not the profile, hold pending edits until the server
 * confirms them. A new avatar comes from the camera-plus-crop or gallery flow in onActivityResult
 * and sets avatarChanged. Submitting compares the TextViews and avatarChanged with the profile,
 * sends the form and optional image through request, and onResult copies the edits into the
 * profile only when the reply's status is at least 1.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.util.CacheFileUtil;
import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.ButtonClickListener;
import com.alrinor.library.widgets.ConfirmDialog;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.DateSelectListener;
import com.telrono.healthyhelper.widgets.DatePickerWindow;
import com.telrono.healthyhelper.widgets.GenderPickerWindow;
import com.telrono.healthyhelper.widgets.OnDateSelectedListener;
import com.telrono.healthyhelper.widgets.OnGenderSelectedListener;
import com.telrono.healthyhelper.widgets.OnInputConfirmListener;
import com.telrono.healthyhelper.widgets.PhotoPickerDialog;
import com.telrono.healthyhelper.widgets.TextInputPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户个人信息管理界面
 */
public class UserInfoActivity extends SwipeStatsActivity 
		implements View.OnClickListener, DateSelectListener, OnDateSelectedListener,
		OnInputConfirmListener, OnGenderSelectedListener {
	/** 选择头像、昵称的弹出框的定位参照view */
	private View anchorView;
	/** 头像ImageView控件 */
	private ImageView avatarView;
	/** 手机号码TextView */
	private TextView phoneView;
	/** 昵称TextView */
	private TextView nicknameView;
	/** 生日TextView */
	private TextView birthdayView;
	/** 性别TextView */
	private TextView genderView;
	/** 用户信息 */
	private UserProfile userInfo;
	/** 选择头像弹出框 */
	private PhotoPickerDialog photoPopup;
	/** 输入昵称弹出框 */
	private TextInputPopup nicknamePopup;
	/** 选择日期弹出框 */
	private DatePickerWindow birthdayPopup;
	/** 选择性别弹出框 */
	private GenderPickerWindow genderPopup;
	/** 进度框 */
	private LoadingDialog loadingDialog;
	/** 头像是否有更改 */
	private boolean avatarChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// The profile must be loaded before bindViews, which reads it to fill every field.
		loadUserInfo();
		bindViews();
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		HHApplication app = (HHApplication) this.getApplication();
		userInfo = app.getUserProfile();
	}
	
	/**
	 * 绑定所有的控件
	 */
	private void bindViews() {
		Button button = (Button) findViewById(R.id.title_left);
		button.setText(R.string.back);
		button.setOnClickListener(this);
		
		button = (Button) findViewById(R.id.title_right);
		button.setText(R.string.submit);
		button.setOnClickListener(this);
		
		anchorView = findViewById(R.id.title);
		avatarView = (ImageView) findViewById(R.id.avatar);
		phoneView = (TextView) findViewById(R.id.phone);
		nicknameView = (TextView) findViewById(R.id.nickname);
		birthdayView = (TextView) findViewById(R.id.birthday);
		genderView = (TextView) findViewById(R.id.gender);
		
		// 将用户数据显示在界面上
		ImageLoader.getInstance().displayImage(userInfo.getImgUrl(), avatarView, R.drawable.piece_icon_portrait);
		// The phone field shows the username, passed through maskPhone.
		phoneView.setText(maskPhone());
		nicknameView.setText(userInfo.getNickname());
		birthdayView.setText(userInfo.getBirthday());
		genderView.setText(userInfo.getSex());
	}
	
	/**
	 * 部分隐藏手机号码
	 * 
	 * @return 部分隐藏后的手机号码
	 */
	private String maskPhone() {
		String phoneNumber = userInfo.getUsername();
		// Only 11-character usernames are masked: the first 3 and last 3 characters stay and the
		// middle 5 become asterisks, e.g. 12345678901 gives 123*****901; any other length is
		// returned unchanged.
		if (phoneNumber.length() == 11) {
			return phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(8);
		}
		return phoneNumber;
	}
	
	/** 提交用户信息  */
	final void submitInfo() {
		// 检查个人信息是否有更改，若无则退出界面
		if (!hasChanges()) {
			// With nothing changed the screen closes without sending a request.
			ToastHelper.show("没有可提交的资料");
			this.finish();
			return;
		}
		
		// 显示进度框
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		
		// 用最新的输入的昵称、生日、性别数据更新服务器
		String nickname = nicknameView.getText().toString();
		String birthday = birthdayView.getText().toString();
		String sex = genderView.getText().toString();
		// Values come from the TextViews, which hold the pending edits, not from userInfo; modify
		// is 1 exactly when the usericon file is attached below.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "AppuserV5");
		params.put("type", "updateinfo");
		params.put("name", userInfo.getUsername());
		params.put("nick", nickname);
		params.put("birthday", birthday);
		params.put("sex", sex);
		params.put("ucid", userInfo.getStatus());
		params.put("modify", avatarChanged ? "1" : "0");
		
		HashMap<String, String> files = new HashMap<String, String>();
		if (avatarChanged) {
			// This path must match where the crop step writes tempCropPhoto.jpg in the external
			// cache directory.
			files.put("usericon", StorageUtils.getExternalCacheDir(this) + "/tempCropPhoto.jpg");
		}
		// The reply is handled in onResult, which updates the profile and closes the screen on
		// success.
		request(params, files);
	}
	
	/** 显示头像选择框 */
	private void showPhotoPopup() {
		// Popups are built on first use and kept, so later opens reuse the same instance.
		if (photoPopup == null) {
			photoPopup = new PhotoPickerDialog(this, anchorView);
			photoPopup.setOptions("相册", "拍照");
			// onItemSelected maps option 1 to pickPhoto and option 2 to takePhoto.
			photoPopup.setListener(this);
		}
		photoPopup.show();
	}
	
	/** 显示输入昵称框 */
	private void showNicknamePopup() {
		if (nicknamePopup == null) {
			nicknamePopup = new TextInputPopup(this, anchorView);
			// Nickname input is capped at 20 characters.
			nicknamePopup.setMaxLength(20);
			nicknamePopup.setHint("请输入您的昵称");
			nicknamePopup.setListener(this);
		}
		nicknamePopup.show();
	}
	
	/** 显示选择生日框 */
	@SuppressLint("SimpleDateFormat")
	private void showBirthdayPopup() {
		if (birthdayPopup == null) {
			Calendar c = Calendar.getInstance();
			int maxYear = c.get(Calendar.YEAR);
			// The picker covers the 100 years up to the current year, read once when the popup is
			// built.
			birthdayPopup = new DatePickerWindow(this, anchorView, maxYear - 100, maxYear);
			birthdayPopup.updateDateRange();
			birthdayPopup.setOnDateSelectedListener(this);
			
			String birthday = userInfo.getBirthday();
			// Empty and unparseable birthdays both start the picker on 1 January of the year 14
			// years before the current one.
			if (StringUtils.isEmpty(birthday)) {
				// 显示默认的生日
				birthdayPopup.setCurrentDate(maxYear - 14, 1, 1);
			} else {
				// Stored birthdays are read as yyyy-MM-dd, the same form onDateSelected writes.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = sdf.parse(userInfo.getBirthday());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// Calendar months are zero-based, so 1 is added for the picker; e.g.
					// 1990-03-05 parses to MONTH 2 and is passed as 3.
					birthdayPopup.setCurrentDate(
							calendar.get(Calendar.YEAR), 
							calendar.get(Calendar.MONTH) + 1, 
							calendar.get(Calendar.DAY_OF_MONTH));
				} catch (ParseException e) {
					birthdayPopup.setCurrentDate(maxYear - 14, 1, 1);
					e.printStackTrace();
				}
			}
		}
		
		birthdayPopup.show();
	}
	
	/** 显示选择性别框 */
	private void showGenderPopup() {
		if (genderPopup == null) {
			genderPopup = new GenderPickerWindow(this, anchorView);
			genderPopup.setListener(this);
			// The initial gender is taken from the profile only when the popup is first built.
			genderPopup.setGender(userInfo.getSex());
		}
		genderPopup.show();
	}
	
	/**
	 * 检查个人信息是否有更改
	 * 
	 * @return 有更改时返回true，否则返回false
	 */
	private boolean hasChanges() {
		// A change is any difference between shown text and the saved profile, or a new avatar;
		// typing a field back to its old value counts as unchanged.
		return avatarChanged 
				|| !nicknameView.getText().toString().equals(userInfo.getNickname())
				|| !birthdayView.getText().toString().equals(userInfo.getBirthday())
				|| !genderView.getText().toString().equals(userInfo.getSex());
	}
	
	/** 拍照 */
	private void takePhoto() {
		// 指定图片输出地址为sdcard根目录 和 临时的tempPhoto文件
		Uri imageUri = Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "tempPhoto.jpg"));
		
		// 使用隐式意图唤起系统相机的照相功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to tempPhoto.jpg on external storage; request code 10
		// sends it on to the crop step in onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 10);
	}
	
	/** 从相册选择照片 */
	private void pickPhoto() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");
		// The picker is asked to crop to a square 150x150 JPEG and return the bitmap in the result
		// data; request code 11 is handled in onActivityResult.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 11);
	}
	
	@Override
	public void onDateSelected(int year, int month, int day) {
		// Month and day are zero-padded to two digits, e.g. (1990, 3, 5) becomes 1990-03-05, the
		// form parsed in showBirthdayPopup.
		String monthStr = (month >= 10 ? String.valueOf(month) : "0" + month);
		String dayStr = (day >= 10 ? String.valueOf(day) : "0" + day);
		birthdayView.setText(year + "-" + monthStr + "-" + dayStr);
	}
	
	@Override
	public void onResult(Result result) {
		if (result.getState() == LoadState.SUCCESS) {
			try {
				// The reply body is URL-decoded as UTF-8 and parsed as JSON before the status is
				// read.
				String message = URLDecoder.decode(result.getMessage(), "utf-8");
				JSONObject json = new JSONObject(message);
				int status = json.getInt("status");
				// Only status 1 or more counts as success; a lower status leaves the screen open
				// with no message and the profile untouched.
				if (status >= 1) {
					ToastHelper.show("修改成功");
					// 修改用户信息
					userInfo.setNickname(nicknameView.getText().toString());
					userInfo.setBirthday(birthdayView.getText().toString());
					userInfo.setSex(genderView.getText().toString());
					
					// The age comes from the server's data object rather than being derived from
					// the birthday here.
					json = json.getJSONObject("data");
					String age = json.getString("age");
					userInfo.setAge(age);
					
					// Dropping the cached image for the avatar URL keeps the old picture from
					// being served from cache.
					if (avatarChanged) {
						// 移除头像的缓存
						ImageLoader.getInstance().removeCache(userInfo.getImgUrl());
					}
					
					this.finish();
				}
			} catch (Exception e) {
				// Any decoding or JSON failure, including a missing status or data.age, is
				// reported as a network problem; profile fields set before the failure keep their
				// new values.
				ToastHelper.show("网络不给力");
				e.printStackTrace();
			}
		} else {
			ToastHelper.show("网络不给力");
		}
		// The progress dialog is hidden on every outcome.
		loadingDialog.hide();
	}
	
	@Override
	public void onItemSelected(PhotoPickerDialog dialog, int option) {
		// Options 1 and 2 follow the order given to setOptions; other values do nothing.
		if (option == 1) {
			// 选择相册
			pickPhoto();
		} else if (option == 2) {
			// 选择拍照
			takePhoto();
		}
	}
	
	@Override
	public void onInputConfirmed(TextInputPopup popup, String input) {
		// Empty input is ignored, so the nickname cannot be cleared here.
		if (!StringUtils.isEmpty(input)) {
			nicknameView.setText(input);
		}
	}
	
	@Override
	public void onGenderSelected(String gender, int option) {
		genderView.setText(gender);
	}
	
	/**
	 * 将Uri转换为位图
	 * 
	 * @param uri 待转换为位图的uri
	 * @return 位图，读取失败时为null
	 */
	private Bitmap decodeUri(Uri uri) {
		// Returns null when the file cannot be opened; the caller shows whatever bitmap comes
		// back.
		Bitmap bitmap = null;
		try {
			ContentResolver resolver = this.getContentResolver();
			bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled camera, crop or gallery step changes nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {
		// Camera result: tempPhoto.jpg goes to the system crop activity, which writes a 150x150
		// square to tempCropPhoto.jpg in the external cache directory and returns with request
		// code 101.
		case 10:
			// 拍照后，打开裁剪页选择要裁剪的区域
			if (StorageUtils.isExternalStorageMounted()) {
				// Skipped when external storage is not mounted; a failure to start the crop is
				// only logged.
				try {
					// 获取刚照的相
					Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tempPhoto.jpg"));
					// 打开裁剪页
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);// 裁剪框比例
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 150);// 输出图片大小
					intent.putExtra("outputY", 150);
					intent.putExtra("scale", true);
					// 指定裁剪后的输出地址
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
							StorageUtils.getExternalCacheDir(this), "tempCropPhoto.jpg")));
					// No bitmap is requested back because case 101 reads the crop from the output
					// file.
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					startActivityForResult(intent, 101);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Crop result: the cropped file becomes the avatar and marks it changed, then the
		// uncropped camera photo is deleted.
		case 101:
			// 将裁剪后生成的图片硬盘上读取成位图，并显示在头像上
			Bitmap bitmap = decodeUri(Uri.fromFile(new File(
					StorageUtils.getExternalCacheDir(this), "tempCropPhoto.jpg")));
			avatarView.setImageBitmap(bitmap);
			avatarChanged = true;
			// 移除临时的tempPhoto
			File file = new File(Environment.getExternalStorageDirectory(), "tempPhoto.jpg");
			file.delete();
			break;
		// Gallery result: the image is read from the returned URI, or from the data extra bitmap
		// if that throws, and saved under the tempCropPhoto.jpg name that submitInfo uploads.
		case 11:
			// 选取相册照片后，照片被自动裁剪为指定大小
			// 直接显示在用户头像上
			if (data != null) {
				try {
					Uri selectedImage = data.getData();
					ContentResolver resolver = this.getContentResolver();
					Bitmap cropPhoto = BitmapFactory.decodeStream(
							resolver.openInputStream(selectedImage));
					CacheFileUtil.saveBitmap(this, cropPhoto, "tempCropPhoto.jpg", null, false);
					avatarView.setImageBitmap(cropPhoto);
				} catch (Exception e) {
					Bitmap cropPhoto = (Bitmap) data.getParcelableExtra("data");
					CacheFileUtil.saveBitmap(this, cropPhoto, "tempCropPhoto.jpg", null, false);
					avatarView.setImageBitmap(cropPhoto);
				}
				// avatarChanged is set only when result data came back.
				avatarChanged = true;
			}
			break;
		}
	}
	
	@Override
	/** 重载该方法，检查用户个人信息是否有更改，若有更改弹出提示确认框 */
	public void onBackPressed() {
		// With pending edits the user chooses between leaving without submitting and submitting,
		// which closes the screen only after a successful reply.
		if (hasChanges()) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("您修改了个人信息，是否提交到服务器？");
			dialog.setNegativeButton("不提交", new ButtonClickListener() {
				@Override
				public void onClick(View view) {
					// Calls the superclass version directly so this override is not re-entered and
					// the dialog does not reappear.
					UserInfoActivity.super.onBackPressed();
				}
			});
			dialog.setPositiveButton("提交", new ButtonClickListener() {
				@Override
				public void onClick(View view) {
					submitInfo();
				}
			});
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击返回键，检查并弹出确认框
		case R.id.title_left:
			// Routing through onBackPressed makes the unsaved-changes prompt apply to the title
			// back button too.
			this.onBackPressed();
			break;
		// 提交数据
		case R.id.title_right:
			submitInfo();
			break;
		// 选择头像
		case R.id.layout_avatar:
			showPhotoPopup();
			break;
		// 输入昵称
		case R.id.layout_nickname:
			showNicknamePopup();
			break;
		// 选择生日
		case R.id.layout_birthday:
			showBirthdayPopup();
			break;
		// 选择性别
		case R.id.layout_gender:
			showGenderPopup();
			break;
		}
	}
	
}
