/*
 * load() starts a thread that checks FileStore for a cached "citylist" and downloads the list only
 * when no cache exists. It then posts success or failure to the main looper for the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrinor.library.util.FileStore;
import com.telrono.jiuzhengzhinnan.R;

// 后台预先取得城市列表并缓存为"citylist"(城市选择页直接读缓存)，完成后在主线程通知
public class CityLoader {
	private Context context;
	private CityLoadListener listener;

	public CityLoader(Context context) {
		this.context = context;
	}

	public void setListener(CityLoadListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Thread() {
			@Override
			public void run() {
				FileStore store = new FileStore(context);
				// An existing cache counts as success and is not refreshed.
				boolean loaded = store.fileExists("citylist");
				if (!loaded) {
					try {
						String json = new HttpClient().requestWithCode(context.getString(R.string.urlroot) + "AppRegionCity.axd",
								RequestParams.encode("jzabc"), 0).getData();
						if (json != null) {
							store.writeFile("citylist", json);
							loaded = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A final copy is needed because the posted inner Runnable cannot read the
				// changing local variable.
				final boolean success = loaded;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the Runnable runs on the main thread, so a
						// setListener call made before then still receives the result.
						if (listener != null) {
							listener.onLoaded(success);
						}
					}
				});
			}
		}.start();
	}
}
