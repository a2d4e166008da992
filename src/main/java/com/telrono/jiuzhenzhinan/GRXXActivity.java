/*
 * Shows and edits the signed-in user's profile (avatar, sex, name, nickname, email, QQ, birthday,
 * province and city) and submits it to "AppuserV3.axd". initData wires the views, fills them from
 * UserSession and builds the photo popup and the birthday picker. Tapping the avatar opens the
 * popup, and the camera, crop and album results come back through onActivityResult with request
 * codes 10, 101 and 11; each one replaces the avatar image and sets modifyCount to 1. Submit sends
 * the form fields together with the current avatar image. onResult, which is reached because
 * onCreate registers this activity as callback, writes the edits back into UserSession only when
 * the server's JSON status is 1.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.ImgLinearLayout;
import com.telrono.jiuzhenzhinan.controls.RKProvinceCityChooser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AlertUtil;
import unnamed.LoadingDialog;
import unnamed.BirthDatePicker;
import unnamed.ToastUtil;
import unnamed.ApiResponse;
import unnamed.UserSession;
import unnamed.LocationHelper;
import unnamed.BitmapUtil;
import unnamed.FileUtil;
import unnamed.ImageLoader;
import unnamed.Base64Util;

/**
 * 个人信息
 */
public class GRXXActivity extends BaseNavActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaseActivity.ResultCallback,
		ImgLinearLayout.Listener, BirthDatePicker.Listener  {

	/**
	 * Source of the initial field values and target of the saved ones; fillUserInfo fills nothing
	 * while it is still null.
	 */
	private UserSession userSession;
	private ImageView iconView;
	private RadioGroup sexGroup;
	private RKProvinceCityChooser cityChooser;
	private TextView nameView;
	private EditText nickView;
	private EditText emailView;
	private EditText qqView;
	private TextView birthView;
	private BirthDatePicker birthPicker;
	/**
	 * Calendar year taken once in initData; onResult subtracts the birthday's first four digits
	 * from it, so a birthday "1990-5-1" stores an age of currentYear minus 1990.
	 */
	private int currentYear;
	/**
	 * Either "男" or "女", kept in step with the radio group, and sent as the "sex" parameter.
	 */
	private String sex;
	/**
	 * Sent as the "modify" parameter; it starts at 0 and each photo result in onActivityResult
	 * sets it to 1, with nothing here setting it back.
	 */
	private int modifyCount = 0; //0未修改头像; 1修改头像, 固定值不变
	private Bitmap avatarBitmap = null;
	/**
	 * Compressed avatar taken in submit; onResult reuses it to store the image under the avatar
	 * URL after a successful save.
	 */
	private byte[] avatarBytes = null;
	private PopupWindow popup;
	private View popupView;
	private ImgLinearLayout takePhotoLayout;
	private ImageView takePhotoImg;
	private ImgLinearLayout searchPhotoLayout;
	private ImageView searchPhotoImg;
	/**
	 * Shown when submit sends its request and hidden at the start of onResult.
	 */
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes responses to requestWithHeaders arrive in this activity's onResult.
		callback = this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_grxx;
	}

	@Override
	protected void initViews() {
		userSession = UserSession.getInstance(this);
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText(getResources().getString(R.string.page_title_grxx));
		Button right = (Button) findViewById(R.id.nav_btn_right);
		right.setText("提交");
		// The right nav button submits the form; its click reaches onClick with id nav_btn_right.
		right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iconView = (ImageView) findViewById(R.id.user_icon);
		iconView.setOnClickListener(this);
		sexGroup = (RadioGroup) findViewById(R.id.user_sex);
		sexGroup.setOnCheckedChangeListener(this);
		// The listener is already attached, so this check also sets sex to "男"; fillUserInfo then
		// re-checks according to the session.
		sexGroup.check(R.id.user_sex_male); //默认选中男
		cityChooser = (RKProvinceCityChooser) findViewById(R.id.user_address);
		//设置默认城市
		LocationHelper locationHelper = LocationHelper.getInstance();
		String tempProvince = locationHelper.getProvince();
		String tempCity = locationHelper.getCity();
		// The stored location is applied only when the province is not "北京" and the city is not
		// "未知"; otherwise the chooser keeps its own default.
		if (!"北京".equals(tempProvince) && !"未知".equals(tempCity)){
			cityChooser.setCity(tempProvince, tempCity);
		}
		nameView = (TextView) findViewById(R.id.user_name);
		nickView = (EditText) findViewById(R.id.user_nick);
		emailView = (EditText) findViewById(R.id.user_email);
		qqView = (EditText) findViewById(R.id.user_qq);
		birthView = (TextView) findViewById(R.id.user_birth);
		birthView.setOnClickListener(this);
		//处理日期选择
		birthPicker = new BirthDatePicker(this);
		Calendar rightNow = Calendar.getInstance();
		// Date.getYear counts years from 1900, so adding 1900 gives the calendar year.
		currentYear = rightNow.getTime().getYear() + 1900;
		// Clearing first drops the current time fields, so the minimum becomes exactly 1 January
		// 1900 (month 0 is January).
		rightNow.clear();
		rightNow.set(Calendar.YEAR, 1900);
		rightNow.set(Calendar.MONTH, 0);
		rightNow.set(Calendar.DATE, 1);
		birthPicker.setMinDate(rightNow);
		Calendar otherRightNow = Calendar.getInstance();
		//设置默认时间
		birthPicker.setDate(otherRightNow);
		birthPicker.setListener(this);
		//填充默认信息值
		fillUserInfo();
		//初始化弹窗内容
		initPopup();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在提交");
		loadingDialog.setIconResource(R.drawable.progress_1);
	}

	private void fillUserInfo() {
		if (userSession != null) {
			ImageLoader.display(userSession.getAvatarUrl(), iconView, 5);
			String sexStr = userSession.getSex();
			// An empty value or "男" maps to male, and any other value maps to female. sex is also
			// set here directly, because check does not fire the listener when that button is
			// already checked.
			if (!"".equals(sexStr) && !"男".equals(sexStr)){
				sexGroup.check(R.id.user_sex_female);
				sex = "女";
			} else {
				sexGroup.check(R.id.user_sex_male);
				sex = "男";
			}
			nameView.setText(userSession.getUserName());
			nickView.setText(userSession.getNickName());
			emailView.setText(userSession.getEmail());
			qqView.setText(userSession.getQq());
			birthView.setText(userSession.getBirthday());
		}
	}

	private void initPopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_photo_grzx, null);
		popup = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable, together with focusable and outside-touchable, lets an outside
		// touch or the back key dismiss the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.update();
		takePhotoLayout = (ImgLinearLayout) popupView.findViewById(R.id.takePhoto);
		takePhotoImg = (ImageView) popupView.findViewById(R.id.takePhotoImg);
		// Each popup row is paired with its icon view and two drawables, and both rows report
		// clicks to onClick(ImgLinearLayout).
		takePhotoLayout.setImgAction(takePhotoImg,
				R.drawable.icon_photo_click, R.drawable.icon_photo);
		searchPhotoLayout = (ImgLinearLayout) popupView.findViewById(R.id.searchPhoto);
		searchPhotoImg = (ImageView) popupView.findViewById(R.id.searchPhotoImg);
		searchPhotoLayout.setImgAction(searchPhotoImg,
				R.drawable.icon_album_click, R.drawable.icon_album);
		takePhotoLayout.setOnIMGClickListener(this);
		searchPhotoLayout.setOnIMGClickListener(this);
	}

	@Override
	public void onClick(View view) {
		//隐藏输入法
		hideKeyboard();
		switch (view.getId()) {
		case R.id.user_icon:
			// The photo popup is anchored to the bottom edge of the layout view with id parent.
			popup.showAtLocation((View) findViewById(R.id.parent),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.user_birth:
			//弹出日期选择对话框
			birthPicker.show();
			break;
		case R.id.nav_btn_right://提交
			try {
				submit();
			} catch (UnsupportedEncodingException e) {
				Toast.makeText(this, "图片异常,请重试", 3000).show();
				e.printStackTrace();
			}
			break;
		}
	}
	private void submit() throws UnsupportedEncodingException{
		// Nothing is sent unless the nickname is non-empty; validateNick shows its own toast when
		// it fails.
		if (validateNick()) {
			String name = nameView.getText().toString();
			String nick = nickView.getText().toString();
			String email = emailView.getText().toString();
			String qq = qqView.getText().toString();
			String birth = birthView.getText().toString();
			String province = cityChooser.getProvince();
			String city = cityChooser.getCity();
			// The avatar is read back from whatever the image view shows now, whether that is the
			// loaded URL image or a new photo. It is compressed while the drawing cache is still
			// enabled.
			iconView.setDrawingCacheEnabled(true);
			avatarBitmap = iconView.getDrawingCache();
			avatarBytes = BitmapUtil.compress(avatarBitmap, 5, 10);
			iconView.setDrawingCacheEnabled(false);
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("name", name);
			maps.put("nick", nick);
			maps.put("sex", sex);
			maps.put("birthday", birth);
			maps.put("email", email);
			maps.put("qq", qq);
			maps.put("provice", province);
			maps.put("city", city);
			maps.put("type", "updateinfo");
			// ucid identifies the user, and modify tells the server whether the attached avatar is
			// new (1) or unchanged (0).
			maps.put("ucid", userSession.getUserId());
			maps.put("modify", String.valueOf(modifyCount));
			Map<String, String> headers = new HashMap<String, String>();
			// The avatar is always sent as a Base64 header named "liu", even when modifyCount is
			// 0.
			String base64 = Base64Util.encode(avatarBytes);
			headers.put("liu", base64);
			loadingDialog.show();
			// Request code 0 is the code onResult checks for.
			requestWithHeaders("AppuserV3.axd", maps, headers, 0);
		}
	}

	@Override
	public void onResult(ApiResponse response) {
		// The dialog is hidden for every response, including ones with other codes that are
		// otherwise ignored.
		loadingDialog.hide();
		String respStr = response.getData();
		if(response.getCode() == 0){
			if(respStr != null && !"".equals(respStr)){
				try {
					JSONObject jsonObj = new JSONObject(
							respStr);
					// Only status 1 counts as success; any other status, an empty body or a parse
					// error shows the same failure alert.
					if (1 == jsonObj.getInt("status")) {
						//修改成功
						userSession.setNickname(nickView.getText().toString());
						userSession.setSex(sex);
						userSession.setEmail(emailView.getText().toString());
						userSession.setQq(qqView.getText().toString());
						String currentBirth = birthView.getText().toString();
						userSession.setBirthday(currentBirth);
						//计算当前年龄
						if (currentBirth.length() >= 4) {
							int birthYear = Integer.valueOf(currentBirth.substring(0,4));
							String tempAge = String.valueOf(currentYear - birthYear);
							userSession.setAge(tempAge);
						}
						userSession.setProvince(cityChooser.getProvince());
						userSession.setCity(cityChooser.getCity());
						//修改头像
						ImageLoader.saveImage(userSession.getAvatarUrl(), avatarBytes);
						finish();
					}else{
						AlertUtil.show(this, "提交失败,请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AlertUtil.show(this, "提交失败,请重试");
				}
			}else{
				AlertUtil.show(this, "提交失败,请重试");
			}
		}
	}

	private boolean validateNick(){
		String nickName = nickView.getText().toString();
		// Only an empty nickname is rejected; a nickname made only of spaces passes.
		if (nickName.length()<=0) {
			ToastUtil.show(this, "请填写您的昵称");
			return false;
		}
		return true;
	}
	private  void  hideKeyboard() 
	{ 
	    InputMethodManager imm = (InputMethodManager) getSystemService(
	                             Context.INPUT_METHOD_SERVICE);
	    // hideSoftInputFromWindow needs a window token, and the nickname field's token serves for
	    // the whole window.
	    imm.hideSoftInputFromWindow(nickView.getWindowToken(),0);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.user_sex_male://男
			sex = "男";
			break;
		case R.id.user_sex_female://女
			sex = "女";
			break;
		}
	}

	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// Months arrive zero-based, so one is added, and nothing is zero-padded: 5 March 1990
		// becomes "1990-3-5". onResult relies on the first four characters being the year.
		birthView.setText(new StringBuilder().append(year).append("-")
				.append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
	}

	@Override
	public void onClick(ImgLinearLayout imgLinearLayout) {
		// The popup is dismissed before the camera or album activity starts.
		switch (imgLinearLayout.getId()) {
		case R.id.takePhoto://拍照
			popup.dismiss();
			takePhotoFromCamera();
			break;
		case R.id.searchPhoto://从相册选择
			popup.dismiss();
			pickFromAlbum();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED goes on to the switch, and each request code
		// handles its own result.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			//从相机回调
			case 10:
				// The camera wrote its photo to tempPhoto.jpg, which is sent on to a square
				// 150×150 crop. The crop writes tempCropPhoto.jpg instead of returning data and
				// reports back as 101. Without an SD card nothing happens.
				if (FileUtil.hasSdCard()) {
					try {
						// 从文件中创建uri
						File tempFile = new File(Environment.getExternalStorageDirectory(), "tempPhoto.jpg");
						Uri uri = Uri.fromFile(tempFile);
						// 构建裁剪action
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 150);
						intent.putExtra("outputY", 150);
						intent.putExtra("scale", true);
						File cropFile =new File(Environment.getExternalStorageDirectory(), "tempCropPhoto.jpg");
						intent.putExtra("output", Uri.fromFile(cropFile));
						intent.putExtra("return-data", false);
						intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						startActivityForResult(intent, 101);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				//从相册回调
			case 11:
				// Album result: the bitmap is decoded from the returned URI. If that throws, the
				// bitmap in the "data" extra is used instead, which pickFromAlbum requested with
				// return-data.
				if (data != null) {
					try {
						Uri inputUri = data.getData();
						Bitmap inputBitmap = BitmapFactory
								.decodeStream(getContentResolver()
										.openInputStream(inputUri));
						iconView.setImageBitmap(inputBitmap);
						modifyCount = 1;
					} catch (Exception e) {
						Bitmap bitmap = data.getParcelableExtra("data");
						iconView.setImageBitmap(bitmap);
						modifyCount = 1;
					}
				}
				break;
				//截图回调
			case 101:
				// Reads the file the crop step was told to write. If decoding fails, decodeUri
				// returns null and the avatar view is set to null.
				File cropFile =new File(Environment.getExternalStorageDirectory(), "tempCropPhoto.jpg");
				Uri uri = Uri.fromFile(cropFile);
				Bitmap bitmap = decodeUri(uri);
				iconView.setImageBitmap(bitmap);
				modifyCount = 1;
				//删除中间缓存文件
				cropFile.delete();
				new File(Environment.getExternalStorageDirectory(), "tempCropPhoto.jpg").delete();
				break;
			}
		}
	}

	/**
	 * Returns null when the file cannot be opened, and also when decodeStream cannot decode it.
	 */
	private Bitmap decodeUri(Uri selectedImage) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/** 执行拍照 */
	private void takePhotoFromCamera() {
		// 外置SD卡中
		File tempFile = new File(Environment.getExternalStorageDirectory(),"tempPhoto.jpg");
		// The camera saves its full image to this file; case 10 in onActivityResult reopens it by
		// the same name.
		Uri uri = Uri.fromFile(tempFile);//获取这个图片的地址
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Request code 10 makes onActivityResult start the crop step.
		startActivityForResult(intent, 10);
	}

	/** 从图库选取图片 */
	private void pickFromAlbum() {
		//从图库中选择图片，做的一个图片的跳转
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*"); 
		// These crop extras ask the picker for a square 150×150 JPEG. return-data asks for the
		// bitmap in the result, which is the fallback case 11 uses.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// Request code 11 is handled by the album case in onActivityResult.
		startActivityForResult(intent, 11);
	}
}
