/*
 * Shows one counseling question with its description and the thread of replies. The question
 * arrives as a serialized ArticleItem extra. onCreate stops early if it is missing; otherwise it
 * fills the header, shows any items the question already carries and requests page 1. Successful
 * results are URL-decoded and parsed into HealthProfile entries for the ChatAdapter: page 1
 * replaces the list and scrolls to its end, while later pages, fetched by pull-to-refresh, are put
 * in front. Replies of answer type 3 are preloaded through a VoicePlayer that is created lazily.
 */
package com.telrono.healthyhelper.module.healthyguard;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.DensityUtils;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.model.HealthProfile;
import com.telrono.healthyhelper.module.freeask.adapter.ChatAdapter;
import com.telrono.healthyhelper.module.freeask.voice.VoicePlayer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康咨询详情
 * 
 */
public class CounselingRecordDetailActivity extends SwipeStatsActivity
        implements
            View.OnClickListener,
            OnReloadListener,
            RKXListViewListener {

    private RKLoadLayout loadLayout;
    private RKXListView listView;
    private ArticleItem question;
    /**
     * A page index starting at 1, sent as pageindex; onReload resets it to 1 and onRefresh
     * increments it.
     */
    private int page = 1;
    /**
     * Becomes true once items are shown, and every showState call passes it along with the load
     * state.
     */
    private boolean hasData = false;
    private ChatAdapter adapter;
    ViewGroup container;
    ImageButton expandButton;
    TextView descText;
    /**
     * Stays null until the first reply with answertype 3 is parsed.
     */
    private VoicePlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counseling_detail);

        // 初始化数据
        initData();
        // initData has already called finish and shown an error; the view setup reads from
        // question, so it must be skipped.
        if (question == null) {
            return;
        }

        // 初始化视图
        initViews();

        // 拉取数据
        requestDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back :
                onBackPressed();
                break;
            case R.id.expand :
                ViewGroup.LayoutParams layoutParams = descText.getLayoutParams();
                // Switches between a fixed 100dp height, the same limit setDescription checks, and
                // the full wrap_content height.
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = DensityUtils.dpToPx(this, 100.0F);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                descText.setLayoutParams(layoutParams);
                container.setBackgroundResource(R.drawable.counseling_summary_bg);
                break;
            default :
                break;
        }

    }

    @Override
    public void onReload() {
        page = 1;
        requestDetail();
    }

    @Override
    public void onResult(Result result) {
        try {
            // This state is shown before parsing, and parseResponse may replace it with a failure
            // or no-data state based on the JSON status.
            loadLayout.showState(result.getState(), hasData);
            if (result.getState() == LoadState.SUCCESS) {
                // The message body is URL-encoded UTF-8 and has to be decoded before it can be
                // parsed as JSON.
                parseResponse(URLDecoder.decode(result.getMessage(), "UTF-8"));
            }
            // This runs for each returned state so the list's pull indicator resets; a parse
            // exception skips it and shows the failure state instead.
            listView.stopLoad();
        } catch (Exception e) {
            e.printStackTrace();
            loadLayout.showState(LoadState.LOAD_FAIL, hasData);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the next page, and parseResponse puts pages after the first in
        // front of the entries already loaded.
        page++;
        requestDetail();
    }

    /**
     * Pull-to-load is disabled in initViews, so this callback does nothing.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 拉取详细信息
     */
    private void requestDetail() {
        loadLayout.showState(LoadState.LOADING, hasData);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m", "appaskv5");
        params.put("type", "askinfo");
        // The question's timestamp field holds its id; CounselingRecordsActivity stores the record
        // id there.
        params.put("id", String.valueOf(question.getTimestamp()));
        params.put("pageindex", String.valueOf(page));
        params.put("name", question.getTitle());
        request(params);
    }

    private void setDescription(String desc) {
        // The label prefix is five characters long, which is why the two color spans split at
        // index 5.
        SpannableString span = new SpannableString("病情描述：" + desc);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4DB613")), 0, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), 5, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(span);
        // The check runs 500ms later so the TextView has been laid out; before layout,
        // getLineCount returns 0.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int lineCount = descText.getLineCount();
                // 判断TextView是否显示
                int lineHeight = (int) descText.getLineHeight();
                // At density 1, four lines of 20px make 80px, which is within 100px, so the button
                // is hidden; six lines make 120px, so it is shown.
                if (lineCount * lineHeight <= DensityUtils.dpToPx(CounselingRecordDetailActivity.this,
                        100.0F)) {
                    expandButton.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.counseling_summary_bg);
                } else {
                    expandButton.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    private void initData() {
        question = (ArticleItem) getIntent()
                .getSerializableExtra("question");
        if (question == null) {
            finish();
            ToastHelper.showDataError();
        } else {
            adapter = new ChatAdapter(this);
        }
    }

    private void parseResponse(String json) throws JSONException {
        JSONObject jResult = new JSONObject(json);
        // A status below 0 means failure, 0 means no data, and only a positive status comes with
        // datas.
        int status = jResult.getInt("status");
        // 状态为0，展示无数据
        if (status < 0) {
            loadLayout.showState(LoadState.LOAD_FAIL, jResult.getString("msg"), hasData);
        } else if (status == 0) {
            loadLayout.showState(LoadState.NODATA, jResult.getString("msg"), hasData);
        } else {
            JSONObject datas = jResult.getJSONObject("datas");
            int totalPage = datas.getInt("totalpage");
            // Pull-to-refresh stays on only while pages remain: page 2 of 3 keeps it on, and page
            // 3 of 3 turns it off.
            if (page < totalPage) {
                listView.setPullRefreshEnable(true);
            } else {
                listView.setPullRefreshEnable(false);
            }
            JSONArray array = datas.getJSONArray("list");
            if (array.length() > 0) {
                ArrayList<HealthProfile> list = new ArrayList<HealthProfile>();
                for (int i = 0; i < array.length(); i++) {
                    HealthProfile item = new HealthProfile();
                    JSONObject ele = array.getJSONObject(i);
                    // 用户名
                    String str = ele.getString("username");
                    // An empty username is replaced by a fixed system-notice label.
                    if ((str == null) || "".equals(str)) {
                        str = "系统提示";
                    }
                    item.setTitle(str);
                    // 头像地址
                    item.setSubtitle(ele.getString("imgurl"));
                    // 内容
                    item.setContent(ele.getString("title"));
                    // 回复
                    str = ele.getString("askcontent");
                    if ((str == null) || "".equals(str)) {
                        str = "暂无回复";
                    }
                    item.setRemark(str);
                    // 病情描述图片
                    item.setSummary(ele.getString("diseaseimg"));
                    // 回复内容格式
                    item.setLevel(ele.getInt("answertype"));
                    // For answer type 3, the reply text stored in remark is preloaded through the
                    // player.
                    if (item.getLevel() == 3) {
                        if (player == null) {
                            player = new VoicePlayer(this);
                        }
                        player.preload(item.getRemark());
                    }
                    // 评分
                    item.setCount(ele.getInt("gradestate"));
                    // 开始时间
                    item.setSource(ele.getString("createdate"));
                    // 当前时间
                    item.setOrigin(ele.getString("nowdate"));
                    // 回复图片的url
                    item.setImageUrl(ele.getString("answerbig"));
                    // 是否是医生
                    item.setRank(ele.getInt("isdoctor"));
                    list.add(item);
                }
                // 更新记录
                if (page == 1) {
                    // Page 1 replaces whatever initViews showed from the question's own items,
                    // then scrolls to the last entry.
                    hasData = true;
                    adapter.setItems(list);
                    listView.setSelection(adapter.getCount() - 1);
                } else {
                    // 加载更多
                    adapter.prependItems(list);
                }
            } else {
                // An empty list on any page shows the no-data state.
                loadLayout.showState(LoadState.NODATA, hasData);
            }
        }
    }

    private void initViews() {
        Button titleText = (Button) findViewById(R.id.back);
        titleText.setOnClickListener(this);
        Button infoText = (Button) findViewById(R.id.info);
        container = (ViewGroup) findViewById(R.id.container);
        descText = (TextView) findViewById(R.id.description);
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        expandButton = (ImageButton) findViewById(R.id.expand);
        expandButton.setOnClickListener(this);
        // The summary may contain HTML, so it is reduced to trimmed plain text before the label
        // prefix is added.
        setDescription(Html.fromHtml(question.getSummary()).toString().trim());
        titleText.setText(question.getTitle());
        // When the item comes from CounselingRecordsActivity, source holds the gender and author
        // holds the age, so this gives text such as "男 30岁".
        if (!StringUtils.isEmpty(question.getAuthor())) {
            infoText.setText(new StringBuilder(
                    String.valueOf(question.getSource())).append(" ").append(question.getAuthor())
                    .append("岁").toString());
        } else {
            infoText.setText(question.getSource());
        }
        loadLayout = (RKLoadLayout) findViewById(R.id.load_container);
        loadLayout.setListener(this);
        listView = (RKXListView) findViewById(R.id.container_list);
        listView.init();
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);
        listView.setAdapter(adapter);
        // Items already attached to the question are shown at once and mark the screen as having
        // data, before onCreate sends its request.
        if (question.getItems() != null) {
            adapter.setItems(question.getItems());
            listView.setSelection(adapter.getCount() - 1);
            loadLayout.showState(LoadState.SUCCESS);
            hasData = true;
        }
    }
}
