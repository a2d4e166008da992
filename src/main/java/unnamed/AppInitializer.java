/*
 * A single shared instance. After init has run, it writes the stack trace of any uncaught
 * exception to the file store under the name apperror, then passes the exception on to the default
 * handler that was installed before.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alrinor.library.util.FileStore;

// 应用启动时的初始化：记下未捕获的异常("apperror")，由Appinfo服务下次启动时上报
public class AppInitializer implements Thread.UncaughtExceptionHandler {
	private static AppInitializer instance = new AppInitializer();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static AppInitializer getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		new FileStore(context).writeFile("apperror", Log.getStackTraceString(e));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
