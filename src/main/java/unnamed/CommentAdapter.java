/*
 * Shows each CommentInfo's content as the first line and reviewInfo as the second. setItems swaps
 * the list and refreshes the view.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 网友点评列表
 */
public class CommentAdapter extends BaseListAdapter {

	public CommentAdapter(Context context) {
		super(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		CommentInfo comment = (CommentInfo) item;
		return new String[] {comment.content, comment.reviewInfo};
	}
}
