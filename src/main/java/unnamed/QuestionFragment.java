/*
 * Lists the signed-in user's questions. fetch requests the first page of up to 10 of the user's
 * asks. onData turns each ask record into a QuestionItem with a single AnswerItem built from the
 * same record, and the adapter shows the result. Tapping a row opens the question detail screen,
 * and the thank action opens MyQuestionActivity with the same question.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.MFTWQuestionDetailActivity;
import com.telrono.jiuzhenzhinan.MyQuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心"我的提问": 提过的问题, 点选后看回复; 送锦旗到"我的提问"页面去送
 */
public class QuestionFragment extends TabFragment implements AdapterView.OnItemClickListener, AskListAdapter.AskActionListener {
	private AskListAdapter adapter;

	public static QuestionFragment newInstance(int mode) {
		return (QuestionFragment) withArgument(new QuestionFragment(), "mode", mode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The adapter is created here with the view, so onData can only run after onCreateView has
		// set it.
		adapter = new AskListAdapter(getActivity());
		adapter.setAskActionListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		params.put("type", "myask");
		params.put("name", UserSession.getInstance(getActivity()).getUserName());
		// Only page 1 of size 10 is requested, and this fragment loads no further pages.
		params.put("pageindex", "1");
		params.put("pagesize", "10");
		params.put("tag", "0");
		request("appaskv4.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			// Expects {"datas":{"ask":[...]}}. A missing or mistyped field in any item drops the
			// whole list, shows 暂无数据 and leaves the adapter's earlier data in place.
			JSONArray asks = new JSONObject(data).getJSONObject("datas").getJSONArray("ask");
			ArrayList questions = new ArrayList();
			for (int i = 0; i < asks.length(); i++) {
				JSONObject obj = asks.getJSONObject(i);
				QuestionItem question = new QuestionItem();
				question.setId(obj.getLong("id"));
				question.setAskName(obj.getString("askname"));
				question.setAge(obj.getString("age"));
				question.setSex(obj.getString("sex"));
				question.setType(obj.getInt("type"));
				question.setTitle(obj.getString("title"));
				question.setThankCount(obj.getString("thankcount"));
				question.setThankState(obj.getInt("thankstate"));
				question.setAskBig(obj.getString("askbig"));
				// The answer fields come from the same ask record, so each question carries
				// exactly one answer, which may be a placeholder.
				AnswerItem answer = new AnswerItem();
				String name = obj.getString("username");
				// An empty answerer name is shown as 系统提示, and an empty reply below becomes 暂无回复.
				answer.setUserName("".equals(name) ? "系统提示" : name);
				answer.setImageUrl(obj.getString("imgurl"));
				answer.setUserTitle(obj.getString("usertitle"));
				String content = obj.getString("askcontent");
				answer.setContent("".equals(content) ? "暂无回复" : content);
				answer.setAnswerType(obj.getInt("answertype"));
				answer.setCreateDate(obj.getString("createdate"));
				answer.setNowDate(obj.getString("nowdate"));
				answer.setAskState(obj.getInt("askstate"));
				answer.setAnswerBig(obj.getString("answerbig"));
				ArrayList answers = new ArrayList();
				answers.add(answer);
				question.setAnswers(answers);
				questions.add(question);
			}
			adapter.setData(questions);
			showMessage(questions.isEmpty() ? "还没有提问" : null);
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(MFTWQuestionDetailActivity.class, "question", (QuestionItem) adapter.getItem(position));
	}

	@Override
	public void onThankClick(int position, String id, int thankState) {
		open(MyQuestionActivity.class, "question", (QuestionItem) adapter.getItem(position));
	}
}
