/*
 * Static helpers: one starts LoginActivity for a result so the caller gets requestCode back, the
 * other opens the dialer with a number filled in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrono.jiuzhenzhinan.LoginActivity;

// 打开登录页(登录后回到调用页)，以及拨打客服电话
public class LoginLauncher {
	public static void launch(Context context, String title, int requestCode) {
		// The context is cast to Activity for startActivityForResult, so passing an application or
		// service context throws ClassCastException.
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void call(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
