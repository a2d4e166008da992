/*
 * Animates the question's speaker icon. Each message other than what 2 shows the next of three
 * frames in a cycle. what 2 resets the cycle and leaves the last frame showing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.MFTWQuestionDetailActivity;

// 问题语音的喇叭动画：每条消息换一帧，what为2时停在最后一帧
public class TimerHandler extends Handler {
	private static final int[] FRAMES = { R.drawable.icon_voice_tip1, R.drawable.icon_voice_tip2, R.drawable.icon_voice_tip3 };
	private MFTWQuestionDetailActivity activity;
	private int frame = 0;

	public TimerHandler(MFTWQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The icon is looked up in the activity on every message, so the activity's layout must
		// contain this id.
		ImageView icon = (ImageView) activity.findViewById(R.id.question_sourdBtn);
		if (msg.what == 2) {
			// After a reset, the next tick starts again from the first frame.
			frame = 0;
			icon.setImageResource(FRAMES[FRAMES.length - 1]);
		} else {
			icon.setImageResource(FRAMES[frame]);
			// The modulo keeps the index in 0..2, so the frames run 0, 1, 2, 0, and so on.
			frame = (frame + 1) % FRAMES.length;
		}
	}
}
