/*
 * Each timer run sends an empty message with what 1 to the activity's timer handler. The view
 * change then happens on that handler's thread, not on the timer thread.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.MFTWQuestionDetailActivity;

import java.util.TimerTask;

// 播放问题语音时每0.5秒让喇叭图标换一帧
public class RecordTimerTask extends TimerTask {
	private MFTWQuestionDetailActivity activity;

	public RecordTimerTask(MFTWQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MFTWQuestionDetailActivity.getTimerHandler(activity).sendEmptyMessage(1);
	}
}
