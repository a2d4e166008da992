/*
 * Collects a free health question and posts it to the server: who it is for, a symptom description
 * and up to three photos. When the post succeeds, it opens the detail screen for the new question.
 * Family members are AskInfo records in FreeAskMemberDao, shown by membersContainer. The same
 * UserInfoPopup both adds and edits members, and addingMember tells onInfoSelected which to do.
 * Photos come from the gallery or camera through onActivityResult; each accepted photo adds a
 * thumbnail to imagesContainer and its file path to imagePaths. Submitting and opening online ask
 * need a login, and pendingAfterLogin decides what the 112 result resumes.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.db.FreeAskMemberDao;
import com.telrono.healthyhelper.location.ImageUtils;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.module.freeask.model.AskInfo;
import com.telrono.healthyhelper.module.freeask.widgtets.ImagesContainer;
import com.telrono.healthyhelper.module.freeask.widgtets.ItemBinder;
import com.telrono.healthyhelper.module.freeask.widgtets.MembersContainer;
import com.telrono.healthyhelper.module.freeask.widgtets.OnInfoSelectedListener;
import com.telrono.healthyhelper.module.freeask.widgtets.RecordStateListener;
import com.telrono.healthyhelper.module.freeask.widgtets.UserInfoPopup;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;
import com.telrono.healthyhelper.widgets.DateSelectListener;
import com.telrono.healthyhelper.widgets.PhotoPickerDialog;
import com.telrono.healthyhelper.widgets.PointToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeAskActivity extends SwipeStatsActivity implements View.OnClickListener,
        RecordStateListener, ItemBinder, OnInfoSelectedListener,DateSelectListener {
    private EditText descriptionEdit;
    private ImagesContainer imagesContainer;
    private MembersContainer membersContainer;
    private PhotoPickerDialog photoTypeDialog;
    private LoadingDialog loadingDialog;
    private AnimatedPopupWindow photoPopup;

    private UserInfoPopup bottomPopup;
    /**
     * True when the popup was opened by the add button, false when opened from a member item.
     * onInfoSelected uses it to choose between saving a new member and editing the selected one.
     */
    private boolean addingMember;
    /**
     * Set when the online-ask button triggered the login popup and cleared by the commit button,
     * so the 112 result knows whether to open online ask or resubmit.
     */
    private boolean pendingAfterLogin=false;
    /**
     * File paths of the attached photos, in the order they were added; submitAsk uploads them.
     */
    private ArrayList imagePaths;
    /**
     * MediaStore row created before launching the camera; the 10 result reads the file path back
     * from it.
     */
    private Uri cameraUri;

    private void initImagesList() {
        imagePaths = new ArrayList();
    }

    private void initViews() {
        Button btnBack = (Button) findViewById(R.id.btn_top_back);
        btnBack.setOnClickListener(this);
        btnBack.setText(R.string.title_free_ask);

        Button btnRightTop = (Button) findViewById(R.id.btn_top_right);
        btnRightTop.setOnClickListener(this);
        btnRightTop.setText(R.string.title_online_ask);

        descriptionEdit = (EditText) findViewById(R.id.txt_act_freeask_description);
        membersContainer = (MembersContainer) findViewById(R.id.member_container);
        membersContainer.setOnSelectedItemClickListener(this);
        FreeAskMemberDao memberDao= FreeAskMemberDao.getInstance(this);
        ArrayList members = memberDao.getAllMembers();
        HHApplication app = (HHApplication) getApplication();
        // When no member is stored and a user is logged in, one member is built from that user's
        // profile and saved, so the list is not empty on first use.
        if (members.size() == 0&&app.isLoggedIn()) {
            members.add(createMember(memberDao,app.getUserProfile()));
        }
        membersContainer.setMembers(members);
        imagesContainer = (ImagesContainer) findViewById(R.id.img_container);
        // At most three photos can be attached.
        imagesContainer.setMaxImagesCount(3);
        imagesContainer.setOnAddImageClickListener(this);
    }

    /**
     * Builds and saves a member from the profile. An empty age becomes 0 and any other value is
     * parsed as an int; an empty sex falls back to a fixed default gender.
     */
    private AskInfo createMember(FreeAskMemberDao dao,UserProfile user){
        AskInfo member;
        String userAge=user.getAge();
        int ageInt=0;
        if(!StringUtils.isEmpty(userAge)){
            ageInt=Integer.parseInt(userAge);
        }
        String gender=StringUtils.isEmpty(user.getSex())?"男":user.getSex();
        member = new AskInfo();
        member.setAge(ageInt);
        member.setNickname(user.getNickname());
        member.setGender(gender);
        dao.saveMember(member);
        
        return member;
    }
    private void openOnlineAsk() {
        Intent onlineIntent = new Intent(this, OnlineAskActivity.class);
        // Request code 117 is checked in onActivityResult, where a 117 result code closes this
        // screen as well.
        startActivityForResult(onlineIntent, 117);
    }

    private void showPhotoPopup() {
        if (photoPopup == null) {
            photoPopup = new AnimatedPopupWindow(this, findViewById(R.id.layout_act_freeask_root));
            photoPopup.setListener(new LoginRedirectListener(this));
        }
        photoPopup.show();
    }

    /**
     * Logged-out users get the popup instead of a request. Logged-in users must pass validation,
     * and then the text fields and photos are posted in one request, answered in onResult.
     */
    private void submitAsk() {
        HHApplication app = (HHApplication) getApplication();
        if (!app.isLoggedIn()) {
            showPhotoPopup();
        } else {
            if (validateInput()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                String content = descriptionEdit.getText().toString().trim();
                AskInfo currentMember = membersContainer.getSelectedMember();
                // "m" and "type" select the add-question action; age and sex come from the
                // selected member, not from the profile.
                HashMap stringMap = new HashMap();
                stringMap.put("m", "appuserv5");
                stringMap.put("type", "addask");
                stringMap.put("name", app.getUserProfile().getUsername());
                stringMap.put("age", String.valueOf(currentMember.getAge()));
                stringMap.put("sex", currentMember.getGender());
                stringMap.put("content", content);
                HashMap fileMap = new HashMap();
                int imageCount = imagePaths.size();
                for (int index = 0; index < imageCount; index++) {
                    // Files are keyed from img1 upward in the order they were added, so two photos
                    // become img1 and img2.
                    fileMap.put("img" + (index + 1), imagePaths.get(index));
                }
                request(stringMap, fileMap);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a selected member, then a
     * non-empty trimmed description, then a length of at least 20 characters. So 19 characters
     * fail and 20 pass.
     */
    private boolean validateInput() {
        AskInfo currentMember = membersContainer.getSelectedMember();
        if (currentMember == null) {
            ToastHelper.show("请添加一个成员");
            return false;
        }
        String content = descriptionEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastHelper.show("请输入症状描述");
            return false;
        }
        if (content.length() < 20) {
            ToastHelper.show("描述文本必须大于20个字");
            return false;
        }
        return true;
    }

    private void showBottomPopup() {
        if (bottomPopup == null) {
            bottomPopup = new UserInfoPopup(this, findViewById(R.id.layout_act_freeask_root));
            bottomPopup.setOnSelectListener(this);
        }
        // Adding always starts from blank fields, unlike bindView, which fills in the chosen
        // member.
        bottomPopup.setNickname("");
        bottomPopup.setAge(0);
        bottomPopup.setGenderIndex(0);
        bottomPopup.show();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
    }

    private void takePhoto() {
        ContentValues values = new ContentValues();
        // An empty MediaStore row is inserted first so the camera writes its picture there through
        // the "output" extra.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraIntent.putExtra("output", cameraUri);
        startActivityForResult(cameraIntent, 10);
    }

    private void pickPhoto() {
        Intent albumIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(albumIntent, 11);
    }

    /**
     * A status below 1 shows the server's msg. Otherwise, points above 0 are shown and added to
     * the locally held profile, and an ArticleItem is built for the detail screen.
     */
    private void handleAddResponse(String responseTxt) throws JSONException {
        JSONObject response = new JSONObject(responseTxt);
        int status = response.getInt("status");
        if (status < 1) {
            ToastHelper.show(response.getString("msg"));
        } else {
            int point = response.getJSONObject("datas").getInt("point");
            if (point > 0) {
                PointToast.show("+" + point);
                UserProfile user = ((HHApplication) getApplication()).getUserProfile();
                user.setPoint(point + user.getPoint());
            }
            // The returned id is stored as the item's timestamp. The title holds the user's
            // nickname, author the member's age and source the member's gender.
            long id = response.getJSONObject("datas").getLong("id");
            HHApplication app = (HHApplication) getApplication();
            AskInfo chatInfo = membersContainer.getSelectedMember();
            ArticleItem newQuestion = new ArticleItem();
            newQuestion.setTimestamp(id);
            newQuestion.setTitle(app.getUserProfile().getNickname());
            newQuestion.setAuthor(String.valueOf(chatInfo.getAge()));
            newQuestion.setSource(chatInfo.getGender());
            // The description is read here, before the form is cleared below, so the clearing must
            // stay after the item is built.
            newQuestion.setSummary(descriptionEdit.getText().toString().trim());
            Intent detailIntent = new Intent(FreeAskActivity.this, FreeAskDetailActivity.class);
            detailIntent.putExtra("question", newQuestion);
            startActivity(detailIntent);
            descriptionEdit.setText("");
            imagesContainer.clear();
            imagePaths.clear();
        }
    }

    // implementation of OnClickListener
    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the click is handled.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.btn_top_back:
                onBackPressed();
                break;
            case R.id.btn_item_ele_add:
                addingMember = true;
                showBottomPopup();
                break;
            case R.id.btn_top_right:
                HHApplication app = (HHApplication) getApplication();
                if (!app.isLoggedIn()) {
                    // Remembers that the login was asked for by the online-ask button.
                    pendingAfterLogin=true;
                    showPhotoPopup();
                } else {
                    openOnlineAsk();
                }
                break;
            case R.id.btn_act_freeask_commit:
                // Cleared so that a later 112 result resubmits the question rather than opening
                // online ask.
                pendingAfterLogin=false;
                submitAsk();
                break;
        }
    }

    // implementation of RecordStateListener
    @Override
    public void onStateChanged() {
        // Reuses one picker dialog, created on first use with gallery and camera options.
        if (photoTypeDialog == null) {
            photoTypeDialog = new PhotoPickerDialog(this, findViewById(R.id.layout_act_freeask_root));
            photoTypeDialog.setOptions("相册", "拍照");
            photoTypeDialog.setListener(this);
        }
        photoTypeDialog.show();
    }

    // implementation of ItemBinder
    @Override
    public void bindView(AskInfo info, TextView textView) {
        // Opens the popup filled with this member's values and clears addingMember, so the choice
        // made there edits the selected member.
        if (bottomPopup == null) {
            bottomPopup = new UserInfoPopup(this, findViewById(R.id.layout_act_freeask_root));
            bottomPopup.setOnSelectListener(this);
        }
        bottomPopup.setNickname(info.getNickname());
        bottomPopup.setAge(info.getAge());
        bottomPopup.setGender(info.getGender());
        bottomPopup.show();
        addingMember = false;
    }

    @Override
    public void onLevel(int index) {
        // Removes the path at index and shifts the later paths down by one. For example, removing
        // 0 from three paths leaves the old second and third at 0 and 1.
        imagePaths.remove(index);
    }

    // implementation of OnInfoSelectedListener
    @Override
    public void onInfoSelected(AskInfo askInfo) {
        FreeAskMemberDao memberDao= FreeAskMemberDao.getInstance(this);
        // In add mode, saveMember returns false for a member already stored, and then only a toast
        // is shown.
        if (addingMember) {
            boolean added=memberDao.saveMember(askInfo);
            if(added){
                membersContainer.addMember(askInfo);
            }else{
                ToastHelper.show("该成员已经存在，您可以对其进行修改");
            }
        } else {
            // 更新成员
            AskInfo currentMember = membersContainer.getSelectedMember();
            // The old nickname is captured before the fields are overwritten, because updateMember
            // receives it along with the new values.
            String oldNickname=currentMember.getNickname();
            currentMember.setAge(askInfo.getAge());
            currentMember.setId(askInfo.getId());
            currentMember.setNickname(askInfo.getNickname());
            currentMember.setGender(askInfo.getGender());
            membersContainer.refresh();
            memberDao.updateMember(askInfo, oldNickname);
        }
    }

    @Override
    public void onResult(Result result) {
        // A failed state, an undecodable body and a JSON error all show the network error toast.
        if (result.getState() == LoadState.SUCCESS) {
            try {
                String content = URLDecoder.decode(result.getMessage(), "UTF-8");
                handleAddResponse(content);
            } catch (Exception e) {
                ToastHelper.showNetworkError();
                e.printStackTrace();
            }

        } else {
            ToastHelper.showNetworkError();
        }
        // The dialog is hidden after every result; submitAsk created and showed it before the
        // request.
        loadingDialog.hide();
    }

    // implementation of DateSelectListener
    @Override
    public void onItemSelected(PhotoPickerDialog dialog, int which) {
        // Option 1 picks from the gallery and option 2 takes a photo; any other value does
        // nothing.
        if (which == 1) {
            pickPhoto();
        } else if (which == 2) {
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is a cancel and is ignored for every request code.
        if (resultCode != 0) {
            String path = null;
            switch (requestCode) {
                // Gallery result: the picked URI is queried for its DATA column to get a file
                // path. No row or a null path shows a retry toast.
                case 11:
                    if (data == null) {
                        ToastHelper.show("无法获取照片,请重试");
                    } else {
                        try {
                            Uri photoUri = data.getData();
                            String[] filePathColumn = {
                                MediaStore.Images.Media.DATA
                            };
                            Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
                            }
                            cursor.close();
                            if (path == null) {
                                ToastHelper.show("无法获取照片,请重试");
                            } else {
                                // A sampled bitmap goes to the thumbnail view, while the full path
                                // is kept for upload.
                                Bitmap source = ImageUtils.decodeSampledBitmap(path, 200);
                                imagesContainer.addImage(source);
                                imagePaths.add(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.show("无法获取照片,请重试");
                        }
                    }
                    break;
                case 10:
                    // Camera result: it is read only when external storage is mounted, and the
                    // path comes from the row inserted in takePhoto.
                    if (StorageUtils.isExternalStorageMounted()) {
                        try {
                            Cursor cursor = getContentResolver().query(cameraUri, null, null, null, null);
                            cursor.moveToFirst();
                            if (cursor != null) {
                                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                cursor.close();
                            }
                            Bitmap source = ImageUtils.decodeSampledBitmap(path, 200);
                            imagesContainer.addImage(source);
                            imagePaths.add(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.show("无法获取照片,请重试");
                        }
                    }
                    break;
                // Returned after login: if now logged in, it either opens online ask or repeats
                // submitAsk, then resets the flag. If still logged out, nothing happens.
                case 112:
                    HHApplication app = (HHApplication) getApplication();
                    if (app.isLoggedIn()) {
                        if(pendingAfterLogin){
                            openOnlineAsk();
                        }else{
                            submitAsk();
                        }
                        pendingAfterLogin=false;
                    }
                    break;
                case 117:
                    // Only result code 117 from the online ask screen closes this one.
                    if (resultCode == 117) {
                        this.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_freeask);
        // imagePaths must exist before initViews wires up the image container.
        initImagesList();
        initViews();
    }
}
