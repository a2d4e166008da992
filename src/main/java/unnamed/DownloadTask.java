/*
 * Runs one download on a new thread. While a ChatStore record for the URL exists, the file's
 * current length is the resume offset, which is sent as an HTTP Range header. The record is saved
 * before connecting and removed only when the stream ends uncancelled, so a cancelled or failed
 * download resumes on the next start.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

// 可续传的应用下载：未完成的下载在ChatStore里留有记录，再次开始时从已下载的长度续传
public class DownloadTask {
	private ChatStore store;
	private String url;
	private String path;
	private DownloadListener listener;
	/**
	 * Volatile because cancel runs on another thread; the read loop checks it before every read.
	 */
	private volatile boolean cancelled;

	public interface DownloadListener {
		void onProgress(int progress, int max, String url);
	}

	public DownloadTask(Context context, String url, String path) {
		this.store = ChatStore.getInstance(context);
		this.url = url;
		this.path = path;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		cancelled = false;
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	public void cancel() {
		cancelled = true;
	}

	private void download() {
		try {
			File file = new File(path);
			long done = store.getDownloadRecords(url).isEmpty() ? 0 : file.length();
			store.saveDownloadRecord(url, path);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			// Any reply other than 206 Partial Content, such as a full 200 when Range is ignored,
			// restarts writing at offset 0.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			// The reply length covers only the remaining bytes, so the total adds the offset:
			// resuming at 1000 with 4000 left gives 5000.
			int max = (int) (done + conn.getContentLength());
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			out.setLength(done);
			out.seek(done);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int len;
			while (!cancelled && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (listener != null) {
					listener.onProgress((int) done, max, url);
				}
			}
			in.close();
			out.close();
			if (!cancelled) {
				store.deleteDownloadRecords(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
