/*
 * Records microphone audio as AMR-NB into one cache file, voice.amr, which each start overwrites.
 * start creates the MediaRecorder and begins a main-thread poll that reports the volume every 200
 * ms. stop ends the poll by nulling recorder, then returns the whole file Base64-encoded and sets
 * the duration text. A null recorder field means no recording, both for stop and for the poll.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

// 录音(AMR)：录音中每0.2秒把音量(0-39)交给监听者；停止后给出上传用的Base64文本和录音说明
public class VoiceRecorder {
	private static VoiceRecorder instance;
	private File file;
	private MediaRecorder recorder;
	private VoiceListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private long startTime;
	private String text;

	public interface VoiceListener {
		void sendUiMessage(int volume);
	}

	private Runnable volumePoll = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				if (listener != null) {
					// getMaxAmplitude gives 0-32767 since the last call, and times 40 over 32768
					// maps that to 0-39; for example, 16384 gives 20.
					listener.sendUiMessage(recorder.getMaxAmplitude() * 40 / 32768);
				}
				handler.postDelayed(this, 200);
			}
		}
	};

	private VoiceRecorder(Context context) {
		file = new File(context.getCacheDir(), "voice.amr");
	}

	public static VoiceRecorder getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, so the lasting instance holds no activity.
			instance = new VoiceRecorder(context.getApplicationContext());
		}
		return instance;
	}

	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}

	public void start() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getPath());
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			handler.post(volumePoll);
		} catch (Exception e) {
			e.printStackTrace();
			recorder = null;
		}
	}

	// 返回录音的Base64文本，未录成时为null
	public String stop() {
		if (recorder == null) {
			return null;
		}
		try {
			recorder.stop();
			recorder.release();
			recorder = null;
			// Counts whole seconds by integer division, so 2900 ms gives "语音2秒".
			text = "语音" + (System.currentTimeMillis() - startTime) / 1000 + "秒";
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			in.read(data);
			in.close();
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			recorder = null;
			return null;
		}
	}

	// 录音的文字说明(无语音识别时为录音时长)
	public String getText() {
		return text;
	}
}
