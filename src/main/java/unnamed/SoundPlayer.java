/*
 * One shared MediaPlayer wrapper for answer audio. play releases any previous player and starts a
 * new one. Normal completion, a playback error and a failed start all release the player and call
 * the listener's onPlayEnd.
 */
package unnamed;

import android.media.MediaPlayer;

// 播放回答的语音，放完或出错时通知监听者
public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static SoundPlayer instance;
	private MediaPlayer player;
	private SoundPlayerListener listener;

	public interface SoundPlayerListener {
		void onPlayEnd(MediaPlayer mp);
	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	public void setListener(SoundPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * A listener must be set before play, because every ending path calls it.
	 */
	public void play(String path) {
		if (player != null) {
			player.release();
		}
		try {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setDataSource(path);
			// prepare is synchronous and blocks the calling thread until the source is ready.
			player.prepare();
			player.start();
		} catch (Exception e) {
			player = null;
			// A failed start reports onPlayEnd(null), the same as a playback error.
			listener.onPlayEnd(null);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		player = null;
		// Only normal completion passes the player. By then it has already been released, so the
		// listener must not use it for playback.
		listener.onPlayEnd(mp);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		player = null;
		listener.onPlayEnd(null);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion for it.
		return true;
	}
}
