/*
 * Builds each reply row from BaseListAdapter's two-line view plus a play button and a rate button,
 * and remembers which reply is playing. A play tap records the position, redraws the list so that
 * row shows the playing label, and asks the listener to start the sound; stopPlayback clears the
 * mark when playback ends. The rate button appears only when doctor is 1 and gradeState is 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 问题的回复列表: 语音回复可播放, 医生的回复未评价时可评价
 */
public class AnswerAdapter extends BaseListAdapter {
	private AdapterListener listener;
	/**
	 * -1 means no reply is playing; any other value is the list position of the playing voice
	 * reply.
	 */
	private int playingIndex = -1;

	public interface AdapterListener {
		void onSoundStart(int index, String path);

		void onShowRatePopup(ImageButton rateButton);
	}

	public AnswerAdapter(Context context) {
		super(context);
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void addItems(List items) {
		// Appends to whichever list is installed, changing that list in place.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 语音播放结束
	 */
	public void stopPlayback() {
		playingIndex = -1;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Object item) {
		AnswerItem answer = (AnswerItem) item;
		// Type 3 shows a voice label, which switches to a playing label when indexOf finds this
		// reply at playingIndex. Type 2 shows an image label, and any other type shows the text
		// content.
		String content = answer.getAnswerType() == 3 ? (items.indexOf(item) == playingIndex ? "正在播放..." : "[语音]")
				: answer.getAnswerType() == 2 ? "[图片]" : answer.getContent();
		return new String[] {answer.getUserName() + "  " + answer.getTitle(), content + "\n" + answer.getCreateDate()};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AnswerItem answer = (AnswerItem) items.get(position);
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			// Width 0 with weight 1 lets the text take all spare width, which pushes the two
			// buttons to the right edge.
			row.addView(super.getView(position, null, row), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ImageButton play = new ImageButton(context);
			play.setImageResource(android.R.drawable.ic_media_play);
			// Buttons that cannot take focus leave the list row itself clickable.
			play.setFocusable(false);
			row.addView(play);
			ImageButton rate = new ImageButton(context);
			rate.setImageResource(android.R.drawable.btn_star);
			rate.setFocusable(false);
			row.addView(rate);
		} else {
			// A recycled row passes its first child in as the convertView, so only the texts are
			// rewritten.
			super.getView(position, row.getChildAt(0), row);
		}
		View play = row.getChildAt(1);
		play.setVisibility(answer.getAnswerType() == 3 ? View.VISIBLE : View.GONE);
		// Listeners are set again on every bind, because a recycled row may now show a different
		// position.
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playingIndex = position;
				notifyDataSetChanged();
				// For a voice reply, the content field holds the sound path that is handed to the
				// listener.
				listener.onSoundStart(position, answer.getContent());
			}
		});
		final ImageButton rate = (ImageButton) row.getChildAt(2);
		rate.setVisibility(answer.getDoctor() == 1 && answer.getGradeState() == 0 ? View.VISIBLE : View.GONE);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShowRatePopup(rate);
			}
		});
		return row;
	}
}
