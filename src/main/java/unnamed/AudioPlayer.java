/*
 * A lazily created single instance that holds at most one MediaPlayer. play releases any current
 * player, prepares the new source in the background, and starts it once it is ready; completion
 * and errors release the player before telling the listener. The listener must be set before play,
 * because every path calls it.
 */
package unnamed;

import android.media.MediaPlayer;

// 播放问题的语音：开始、结束、出错都通知监听者
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static AudioPlayer instance;
	private MediaPlayer player;
	private AudioPlayerListener listener;

	public interface AudioPlayerListener {
		void onPlayStart(MediaPlayer mp);

		void onPlayEnd(MediaPlayer mp);

		void onRecordError(int what);
	}

	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void setListener(AudioPlayerListener listener) {
		this.listener = listener;
	}

	// index为列表中的位置，-1为问题本身
	public void play(int index, String url) {
		stop();
		try {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			player = null;
			// A failure during setup is reported as a start with a null player, not as an error.
			listener.onPlayStart(null);
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		listener.onPlayStart(mp);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
		listener.onPlayEnd(mp);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		listener.onRecordError(what);
		// Returning true marks the error as handled, so onCompletion is not called afterwards.
		return true;
	}
}
