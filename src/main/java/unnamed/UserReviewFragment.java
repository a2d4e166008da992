/*
 * Shows user comments on one drug. A "我要点评" button sits above TabFragment's list, fetch asks the
 * AppDrug.axd handler for page 1 using the drug's id, and onData fills the CommentAdapter. The
 * key, page type, request code, handler and parameters each come from an overridable method, so a
 * subclass with another target must override them together. onCreateView must run before onData,
 * because onData uses the adapter that onCreateView creates.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrono.jiuzhenzhinan.CommentDianping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 药品详情"网友点评": 点评列表和"我要点评"按钮(点评后由页面刷新)
 */
public class UserReviewFragment extends TabFragment {
	private CommentAdapter adapter;

	public static UserReviewFragment newInstance(Drug drug) {
		// Stored under "drug", the same name key() returns, because the button and fetch read the
		// target back through key().
		return (UserReviewFragment) withArgument(new UserReviewFragment(), "drug", drug);
	}

	/**
	 * 点评对象在参数和点评页中的名字
	 */
	protected String key() {
		return "drug";
	}

	/**
	 * 点评页的类型: 1 药店, 2 药品, 3 医院, 4 医生
	 */
	protected int commentType() {
		return 2;
	}

	protected int requestCode() {
		return 102;
	}

	protected String handler() {
		return "AppDrug.axd";
	}

	protected void putParams(HashMap params, Serializable target) {
		params.put("id", String.valueOf(((Drug) target).getId()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		Button commentButton = new Button(getActivity());
		commentButton.setText("我要点评");
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommentDianping.class);
				intent.putExtra("comment.page.type", commentType());
				intent.putExtra(key(), getArguments().getSerializable(key()));
				// Started from the activity, so the activity's onActivityResult, not this
				// fragment's, receives request code 102.
				getActivity().startActivityForResult(intent, requestCode());
			}
		});
		layout.addView(commentButton);
		// Height 0 with weight 1 lets the base view take all the height left below the button.
		layout.addView(super.onCreateView(inflater, container, savedInstanceState),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		adapter = new CommentAdapter(getActivity());
		listView.setAdapter(adapter);
		return layout;
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		params.put("type", "get");
		params.put("page", "1");
		putParams(params, getArguments().getSerializable(key()));
		request(handler(), params);
	}

	@Override
	protected void onData(String data) {
		try {
			// Any JSON error, such as one item lacking a field, shows the empty message but leaves
			// the adapter's earlier items in place.
			JSONArray array = datas(data);
			ArrayList comments = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CommentInfo comment = new CommentInfo();
				comment.id = obj.getString("id");
				comment.content = obj.getString("content");
				// Name and date are joined by two spaces, so name A and date B give "A  B".
				comment.reviewInfo = obj.getString("name") + "  " + obj.getString("date");
				comments.add(comment);
			}
			adapter.setItems(comments);
			showMessage(comments.isEmpty() ? "暂无点评" : null);
		} catch (Exception e) {
			showMessage("暂无点评");
		}
	}
}
