/*
 * Shows one doctor's details, lets the user hire the doctor or rate them, and opens chat or
 * counseling records. The doctor passed in as a PagedRecord is fetched in full through loadData,
 * and onResult routes each reply by its numeric tag: 122 parses the doctor, 123 handles a hire,
 * 124 handles a rating. The requestType field carries the pending action across screens: the login
 * prompt launches LoginActivity with it as the request code, and onActivityResult reopens the
 * picker or rating popup after a successful login. The button's text ("聘用" for hire, "咨询" for
 * consult) decides what onClick does next.
 */
package com.telrono.healthyhelper.module.healthyguard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.freeask.ChatActivity;
import com.telrono.healthyhelper.module.healthyguard.CounselingRecordsActivity;
import com.telrono.healthyhelper.module.healthyguard.model.DoctorScores;
import com.telrono.healthyhelper.module.healthyguard.util.RewardTips;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.UserInfoCallback;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;
import com.telrono.healthyhelper.widgets.CommentActionListener;
import com.telrono.healthyhelper.widgets.CommentPopup;
import com.telrono.healthyhelper.widgets.DateSelectListener;
import com.telrono.healthyhelper.widgets.OnConfirmListener;
import com.telrono.healthyhelper.widgets.PhotoPickerDialog;
import com.telrono.healthyhelper.widgets.RKRatingBar;
import com.telrono.healthyhelper.widgets.RoundedImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, reload, user-info changes, the price picker, the
 * rating popup and the login prompt, so every interaction comes back to one of its methods.
 */
public class DoctorDetailFragment extends LazyLoadFragment implements
        View.OnClickListener, OnReloadListener, UserInfoCallback,
        DateSelectListener, CommentActionListener,
        OnConfirmListener {

    // 控件
    private RKLoadLayout loadLayout;
    /**
     * Each bar shows half of the matching server score, using integer division.
     */
    private RKRatingBar treatmentBar, serviceBar, priceBar; // 评分
    /**
     * Shown by loadData while a hire request (123) is in flight and hidden again in onResult.
     */
    private LoadingDialog hireDialog;
    private RoundedImageView avatarView; // 头像
    private TextView nameView, usernameView, treatmentLabel, introView,
            scopeView, serviceLabel, priceLabel;
    /**
     * The action button's text is also its state: onClick opens chat only while it reads "咨询".
     */
    private Button actionButton, recordsButton, rateButton;

    //popup
    private CommentPopup ratingPopup;  // 评分popup
    private AnimatedPopupWindow loginPopup; // 登陆
    private PhotoPickerDialog pickerPopup; // 付费选择

    //　解析用字符串数组
    private String[] treatmentTexts = null;
    private String[] priceTexts = null;

    /**
     * Holds 122 (load doctor), 123 (hire) or 124 (rate); it becomes both the request tag and the
     * login request code.
     */
    private int requestType = 122; // 请求类型
    /**
     * Price sent with a hire; set from the doctor's hour, week or month point in onItemSelected.
     */
    private int pointValue = 0; // 定义医生详情的医生付费值
    /**
     * Billing period sent as "online"; it is the picker position plus one, so 1, 2 or 3.
     */
    private int onlineType = 1; // 在线类型

    /**
     * Labels built in parseDoctor from the three point values and handed to the picker when it is
     * first created.
     */
    ArrayList pointLevels; // 返回的医生付费级别
    /**
     * Null until a doctor reply has been parsed; hire requests and the picker depend on it.
     */
    private DoctorScores doctorScores; // 医生详情数据
    private PagedRecord guard; // 传入的医生

    /**
     * Stores the doctor under "healthyGuard", the same key that onCreate and onSaveInstanceState
     * use.
     */
    public static DoctorDetailFragment newInstance(PagedRecord hGuard) {
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("healthyGuard", hGuard);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 112 is the only result code that resumes an action; the request code is the requestType
        // in force when the login prompt was confirmed.
        if (resultCode == 112) {
            switch (requestCode) {
                case 123:
                    showPickerPopup();
                    break;
                case 124:
                    showRatingPopup();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * For the action button, an unhired doctor goes either straight to a hire request or through
     * the price picker, depending on RewardTips.getEmptyCount().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_detail_action_btn:
                // bindDoctor or a successful hire sets this text, so the chat screen is reached
                // only after either has happened.
                if (actionButton.getText().equals("咨询")) { // 询医生
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChatActivity.class);
                    intent.putExtra("healthyguard", guard);
                    startActivity(intent);
                    break;
                }

                // When the count is 3 the hire is sent at once with the current pointValue and
                // onlineType; the defaults are 0 and 1 if nothing was picked.
                if (RewardTips.getEmptyCount() == 3) {
                    if (((HHApplication) getActivity()
                            .getApplication()).isLoggedIn()) {
                        requestType = 123;
                        loadData();
                    } else {
                        showLoginPrompt();
                    }

                } else {
                    showPickerPopup();
                }
                break;
            case R.id.doctor_detail_rate_btn: // 评分
                showRatingPopup();
                break;
            case R.id.doctor_detail_records_btn: // 查看记录
                Intent intent = new Intent(getActivity(),
                        CounselingRecordsActivity.class);
                // Without a loaded doctor, the records screen is started without the "hGuard"
                // extra.
                if (doctorScores != null) {
                    intent.putExtra("hGuard", doctorScores);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Registers for user-info callbacks and reads the label arrays before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 载入资源
        loadResources();

        // 获得医生
        if (getArguments() != null)
            savedInstanceState = getArguments();

        // Arguments replace any saved state, so the saved copy is read only when no arguments were
        // set.
        if (savedInstanceState != null)
            guard = (PagedRecord) savedInstanceState
                    .getSerializable("healthyGuard");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadLayout = (RKLoadLayout) inflater.inflate(
                R.layout.fragment_doctor_detail, null);
        loadLayout.setListener(this);

        bindViews();

        // The loading state is shown before lazyLoad, so the layout never appears empty while
        // waiting.
        loadLayout.showState(LoadState.LOADING, null, hidden);

        lazyLoad();

        return loadLayout;
    }

    /**
     * Undoes the addUserInfoCallback registration made in loadResources.
     */
    @Override
    public void onDestroy() {
        ((HHApplication) getActivity().getApplication()).removeUserInfoCallback(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key as the arguments so that onCreate reads it back the same way.
        outState.putSerializable("healthyGuard", guard);
    }

    /**
     * Retries with whatever requestType is current; after a failed hire that is still 123.
     */
    @Override
    public void onReload() {
        lazyLoad();
        hidden = false;
    }

    /**
     * The reply text is URL-decoded as UTF-8 before it is parsed as JSON; any exception is only
     * printed, leaving the popups and dialog as they are.
     */
    @Override
    public void onResult(Result result) {
        try {
            if (result.getState() == LoadState.SUCCESS) {
                String msg = URLDecoder.decode(result.getMessage(), "UTF-8");
                JSONObject json;
                switch (result.getTag()) {
                    case 122: // 解析医生
                        parseDoctor(msg);
                        break;
                    case 123: // 聘用结果
                        hireDialog.hide();
                        json = new JSONObject(msg);
                        int status = json.getInt("status");
                        // A positive status means success; otherwise the server's "msg" text is
                        // shown.
                        if (status > 0) {
                            ToastHelper.show("聘用成功");
                            // Result code 118 lets the calling screen know a hire took place.
                            getActivity().setResult(118);
                            actionButton.setText("咨询");
                        } else {
                            ToastHelper.show(json.getString("msg"));
                        }
                        break;
                    case 124: //评分回调
                        json = new JSONObject(msg);
                        int back = json.getInt("status");
                        if (back > 0) {
                            // Switching back to 122 and reloading refreshes the scores that the
                            // new rating changed.
                            requestType = 122;
                            loadData();
                            ToastHelper.show("评论成功");
                        } else {
                            ToastHelper.show("评论失败");
                        }
                        // The popup closes whether the rating succeeded or failed.
                        ratingPopup.closePopup();
                        break;

                    default:
                        break;
                }
            } else {
                // Any non-success state hides the hire dialog and shows the failure view with a
                // reload option.
                hireDialog.hide();
                loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared after every reply, success or failure, so the next lazyLoad can request again.
        loaded = false;
    }

    @Override
    public void onInfoLoaded(UserProfile userProfile) {
        if (ratingPopup != null) {
            ratingPopup.setUserName(userProfile.getUsername());
        }
    }

    /**
     * The picker position picks the billing period: 0 hour, 1 week, 2 month. For example, position
     * 1 sends the week point with online=2.
     */
    @Override
    public void onItemSelected(PhotoPickerDialog picker, int position) {
        // Set before the login check so that, after logging in, onActivityResult reopens the
        // picker.
        requestType = 123;

        if (((HHApplication) getActivity().getApplication()).isLoggedIn()) {
            this.onlineType = position + 1;
            switch (position) {
                case 0:
                    // doctorScores must already be parsed; the picker is only filled from a parsed
                    // doctor.
                    pointValue = doctorScores.getHourPoint();
                    break;
                case 1:
                    pointValue = doctorScores.getWeekPoint();
                    break;
                case 2:
                    pointValue = doctorScores.getMonthPoint();
                    break;

                default:
                    break;
            }
            loadData();
        } else {
            showLoginPrompt();
        }
    }

    /**
     * The rating popup's map becomes the request parameters as they stand, tagged 124.
     */
    @Override
    public void onSubmit(CommentPopup popup, HashMap marksParam) {
        request(marksParam, 124);
    }

    /**
     * A changed profile clears any half-filled rating.
     */
    @Override
    public void onInfoUpdated(UserProfile userProfile) {
        if (ratingPopup != null)
            ratingPopup.reset();
    }

    /**
     * Builds the parameters for the current requestType; every request carries "name" (empty when
     * logged out) and "m".
     */
    @Override
    protected void loadData() {
        loadLayout.showState(LoadState.LOADING, null, hidden);
        HashMap<String, String> params = new HashMap<String, String>();
        HHApplication hh = ((HHApplication) getActivity()
                .getApplication());
        if (hh.isLoggedIn()) {
            params.put("name", hh.getUserProfile().getUsername());
        } else {
            params.put("name", "");
        }
        // Any other requestType, such as 124, sends only "name" and "m".
        if (requestType == 122) {
            params.put("id", String.valueOf(guard.getId()));
            params.put("type", "doctor");
        } else if (requestType == 123) {
            // The hire names the doctor by the "username" value stored as the cursor during
            // parsing.
            params.put("doctor", doctorScores.getCursor());
            params.put("point", String.valueOf(pointValue));
            params.put("goon", String.valueOf(1));
            params.put("online", String.valueOf(onlineType));
            params.put("type", "zixun");

            hireDialog.show();
        }
        // Marks a request as pending until onResult clears it.
        loaded = true;
        params.put("m", "appstackv5");
        request(params, requestType);
    }

    /**
     * Called when the login prompt is confirmed; passing requestType as the request code is what
     * lets onActivityResult resume the right action.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.putExtra("lastPage", 111);
        startActivityForResult(intent, requestType);
    }

    @SuppressWarnings("unchecked")
    private void parseDoctor(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // A null or missing "datas" shows the empty view instead of the detail screen.
            if (!json.isNull("datas")) {
                JSONObject data = json.getJSONObject("datas");

                // 视图数据
                doctorScores = new DoctorScores();
                doctorScores.setDepartment(data.getString("department"));
                doctorScores.setId(data.getInt("id"));
                doctorScores.setCursor(data.getString("username"));
                doctorScores.setGoodAt(data.getString("goodat"));
                doctorScores.setImgUrl(data.getString("imgurl"));
                doctorScores.setTitle(data.getString("title"));
                doctorScores.setName(data.getString("name"));
                doctorScores.setHospital(data.getString("hospital"));
                doctorScores.setIntroduction(data.getString("jianjie"));
                doctorScores.setTreatmentScore(data.getInt("treatmentscore"));
                doctorScores.setPriceScore(data.getInt("pricescore"));
                doctorScores.setServiceScore(data.getInt("servicescore"));

                // 咨询数据
                doctorScores.setMinute(data.getInt("minute"));
                doctorScores.setMonthPoint(data.getInt("monthpoint"));
                doctorScores.setWeekPoint(data.getInt("weekpoint"));
                doctorScores.setHourPoint(data.getInt("hourpoint"));

                // Built in hour, week, month order to match the picker positions used in
                // onItemSelected.
                pointLevels = RewardTips.buildRewardLabels(
                        doctorScores.getHourPoint(),
                        doctorScores.getWeekPoint(),
                        doctorScores.getMonthPoint()
                );

                // 填入数据
                bindDoctor(doctorScores);

                // Set true after a successful parse and passed to later showState calls; onReload
                // sets it back to false.
                hidden = true;

                loadLayout.showState(LoadState.SUCCESS);
            } else {
                // A JSON error, such as a missing field, shows the network-failure view instead.
                loadLayout.showState(LoadState.NODATA, "暂无数据", hidden);
            }
        } catch (JSONException e) {
            loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
        }
    }

    /**
     * Every score is halved with integer division for both the bar and the label index, so a score
     * of 7 or 8 gives 3 or 4; the label arrays must be long enough for the largest half score.
     */
    private void bindDoctor(DoctorScores doctorScores) {

        treatmentBar.setRating(doctorScores.getTreatmentScore() % 2 == 0 ? doctorScores.getTreatmentScore() / 2 : doctorScores.getTreatmentScore() / 2);
        serviceBar.setRating(doctorScores.getServiceScore() % 2 == 0 ? doctorScores.getServiceScore() / 2 : doctorScores.getServiceScore() / 2);
        priceBar.setRating(doctorScores.getPriceScore() % 2 == 0 ? doctorScores.getPriceScore() / 2 : doctorScores.getPriceScore() / 2);

        ImageLoader.getInstance().displayImage(doctorScores.getImgUrl(), avatarView,
                R.drawable.default_star_head_portrait);
        nameView.setText(doctorScores.getName());
        usernameView.setText(doctorScores.getCursor());
        introView.setText(Html
                .fromHtml("<B>简介: </B>" + doctorScores.getIntroduction()));
        scopeView.setText(Html.fromHtml("<B>提供咨询范围: </B>"
                + doctorScores.getGoodAt()));
        // Any remaining consultation minutes mean the doctor is already hired, so the button
        // switches to chat.
        if (doctorScores.getMinute() > 0) {
            actionButton.setText("咨询");
        }

        // The treatment and service labels both index the treatment text array; the price label
        // uses its own array.
        treatmentLabel.setText(treatmentTexts[doctorScores.getTreatmentScore() % 2 == 0
                ? doctorScores.getTreatmentScore() / 2
                : doctorScores.getTreatmentScore() / 2]);
        serviceLabel.setText(treatmentTexts[doctorScores.getServiceScore() % 2 == 0
                ? doctorScores.getServiceScore() / 2
                : doctorScores.getServiceScore() / 2]);
        priceLabel.setText(priceTexts[doctorScores.getPriceScore() % 2 == 0
                ? doctorScores.getPriceScore() / 2
                : doctorScores.getPriceScore() / 2]);
    }

    /**
     * 注册用户信息监听并加载资源
     */
    private void loadResources() {
        ((HHApplication) getActivity().getApplication()).addUserInfoCallback(this);

        // Loaded once in onCreate and indexed by the halved scores in bindDoctor.
        treatmentTexts = getResources().getStringArray(R.array.treatment_score_text);
        priceTexts = getResources().getStringArray(R.array.price_scrore_text);
    }

    /**
     * 初始化控件
     */
    private void bindViews() {

        treatmentBar = (RKRatingBar) loadLayout.findViewById(R.id.doctor_detail_treatment_bar);
        serviceBar = (RKRatingBar) loadLayout.findViewById(R.id.doctor_detail_service_bar);
        priceBar = (RKRatingBar) loadLayout.findViewById(R.id.doctor_detail_price_bar);

        treatmentLabel = (TextView) loadLayout.findViewById(R.id.doctor_detail_treatment_label);
        serviceLabel = (TextView) loadLayout.findViewById(R.id.doctor_detail_service_label);
        priceLabel = (TextView) loadLayout.findViewById(R.id.doctor_detail_price_label);

        avatarView = (RoundedImageView) loadLayout.findViewById(R.id.doctor_detail_avatar);
        nameView = (TextView) loadLayout.findViewById(R.id.doctor_detail_name_text);
        usernameView = (TextView) loadLayout.findViewById(R.id.doctor_detail_username_text);
        introView = (TextView) loadLayout
                .findViewById(R.id.doctor_detail_introduction_text);
        scopeView = (TextView) loadLayout.findViewById(R.id.doctor_detail_scope_text);
        actionButton = (Button) loadLayout.findViewById(R.id.doctor_detail_action_btn);
        actionButton.setText("聘用");
        actionButton.setOnClickListener(this);
        recordsButton = (Button) loadLayout.findViewById(R.id.doctor_detail_records_btn);
        recordsButton.setOnClickListener(this);
        rateButton = (Button) loadLayout.findViewById(R.id.doctor_detail_rate_btn);
        rateButton.setOnClickListener(this);

        // Created here so it exists before any hire request calls show on it.
        hireDialog = new LoadingDialog(getActivity(), "聘用中，请稍等");
    }

    /**
     * 显示选择pop
     */
    private void showPickerPopup() {
        // Created once; the items come from pointLevels at the first show, so a later reload does
        // not change them.
        if (pickerPopup == null) {
            pickerPopup = new PhotoPickerDialog(getActivity(), loadLayout.findViewById(R.id.fragment_popup_anchor));
            pickerPopup.setItems(pointLevels);
            pickerPopup.setListener(this);
        }

        pickerPopup.show();
    }


    /**
     * 显示登陆popup
     */
    private void showLoginPrompt() {
        if (loginPopup == null) {
            loginPopup = new AnimatedPopupWindow(getActivity(), loadLayout.findViewById(R.id.fragment_popup_anchor));
            loginPopup.setListener(this);
        }

        loginPopup.show();
    }

    /**
     * 显示评分pop
     */
    private void showRatingPopup() {
        // Created once with the passed-in doctor and a value of 5, then reused.
        if (ratingPopup == null) {
            ratingPopup = new CommentPopup(getActivity(), loadLayout, guard, 5);
            ratingPopup.setListener(this);
        }

        // 判断是否登陆来加载用户信息
        HHApplication app = ((HHApplication) getActivity().getApplication());
        // Only a logged-in user sees the popup, with their username filled in.
        if (app.isLoggedIn()) {
            UserProfile userProfile = app.getUserProfile();
            ratingPopup.setUserName(userProfile.getUsername());
            ratingPopup.showPopup();
        } else {
            // Remembers the rating so that, after login, onActivityResult reopens this popup.
            requestType = 124;
            showLoginPrompt();
        }
    }

}
