/*
 * Shows each question's text or a media label, the first reply underneath, and a button with the
 * thank count. A tap passes the position, the question id and the current thank state to the
 * listener, while markThanked and updateThankCount change the stored question and redraw. Items
 * are reached only through question(), which AskAdapter overrides to unwrap ListItem entries.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 问题列表: 问题, 第一条回复和送锦旗按钮
 */
public class AskListAdapter extends BaseListAdapter {
	private AskActionListener askActionListener;

	public interface AskActionListener {
		void onThankClick(int position, String id, int thankCount);
	}

	public AskListAdapter(Context context) {
		super(context);
	}

	public void setAskActionListener(AskActionListener listener) {
		askActionListener = listener;
	}

	public void setData(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void addData(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 已送过锦旗(thankState 为 0)
	 */
	public void markThanked(int position) {
		// A thank state of 0 switches the button to its already-sent label.
		question(position).setThankState(0);
		notifyDataSetChanged();
	}

	/**
	 * 锦旗数加一
	 */
	public void updateThankCount(int position) {
		QuestionItem question = question(position);
		// The count is stored as text, so it is parsed, incremented and written back: "4" becomes
		// "5", and a count that is not a number throws NumberFormatException.
		question.setThankCount(String.valueOf(Integer.parseInt(question.getThankCount()) + 1));
		notifyDataSetChanged();
	}

	protected QuestionItem question(int position) {
		return (QuestionItem) items.get(position);
	}

	@Override
	protected String[] texts(Object item) {
		QuestionItem question = item instanceof ListItem ? ((ListItem) item).getQuestion() : (QuestionItem) item;
		// Each question must have at least one answer, or get(0) throws.
		AnswerItem answer = question.getAnswers().get(0);
		// Type 1 shows the text, type 2 an image label, and any other type a voice label.
		String content = question.getQuestionType() == 1 ? question.getContent() : question.getQuestionType() == 2 ? "[图片]" : "[语音]";
		return new String[] {content, answer.getUserName() + ": " + answer.getContent()};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final QuestionItem question = question(position);
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.addView(super.getView(position, null, row), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button thank = new Button(context);
			thank.setFocusable(false);
			row.addView(thank);
		} else {
			super.getView(position, row.getChildAt(0), row);
		}
		Button thank = (Button) row.getChildAt(1);
		thank.setText((question.getThankState() == 0 ? "已送锦旗 " : "送锦旗 ") + question.getThankCount());
		thank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third argument is getThankState, not the count.
				askActionListener.onThankClick(position, String.valueOf(question.getId()), question.getThankState());
			}
		});
		return row;
	}
}
