/*
 * Handles a finished full-size image load: it dismisses the progress dialog, then either shows a
 * failure toast for a null bitmap or fits the bitmap to the screen with its aspect ratio kept.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.telrono.jiuzhenzhinan.ShowImgActivity;

// 大图加载完：按屏幕大小等比缩放后显示；没取到图则提示
public class ImageLoadHandler extends Handler {
	private ShowImgActivity activity;

	public ImageLoadHandler(ShowImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ShowImgActivity.getProgressDialog(activity).dismiss();
		Bitmap bitmap = (Bitmap) msg.obj;
		if (bitmap == null) {
			ToastUtil.show(activity, "图片加载失败");
			return;
		}
		// The smaller ratio wins: a 2000x1000 image on a 1000x1600 screen gives min(0.5, 1.6) =
		// 0.5 and is shown at 1000x500.
		float scale = Math.min((float) ShowImgActivity.getScreenWidth(activity) / bitmap.getWidth(),
				(float) ShowImgActivity.getScreenHeight(activity) / bitmap.getHeight());
		ImageView imageView = ShowImgActivity.getImageView(activity);
		imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true));
	}
}
