/*
 * Passes each message's what value to the question detail activity's voice dialog as the recording
 * volume, on this handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.MFTWQuestionDetailActivity;

// 录音音量(what)显示到录音对话框上
public class UiHandler extends Handler {
	private MFTWQuestionDetailActivity activity;

	public UiHandler(MFTWQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		MFTWQuestionDetailActivity.getVoiceDialog(activity).updateVolume(msg.what);
	}
}
