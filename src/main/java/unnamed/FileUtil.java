/*
 * Static helpers: one checks that external storage is mounted, and the other returns a named
 * subfolder of the app's external files directory, creating it if absent.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// 外部存储上的应用目录
public class FileUtil {
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getDirectory(Context context, String name) {
		File dir = new File(context.getExternalFilesDir(null), name);
		dir.mkdirs();
		return dir;
	}
}
