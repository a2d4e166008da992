/*
 * Handler that passes each message's what value to the wait dialog of the held
 * MFTWKSSXDetailActivity as the recording volume.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrono.jiuzhenzhinan.MFTWKSSXDetailActivity;

// 录音音量(what)显示到录音对话框上
public class MessageHandler extends Handler {
	private MFTWKSSXDetailActivity activity;

	public MessageHandler(MFTWKSSXDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Here what carries the volume level itself, not a message type.
		MFTWKSSXDetailActivity.getWaitDialog(activity).updateVolume(msg.what);
	}
}
