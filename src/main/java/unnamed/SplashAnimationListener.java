/*
 * Animation listener for StartPage. When the start animation ends it opens Main and finishes
 * StartPage; start and repeat events are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import com.telrono.jiuzhenzhinan.Main;
import com.telrono.jiuzhenzhinan.StartPage;

// 启动动画结束后进入Main
public class SplashAnimationListener implements Animation.AnimationListener {
	private StartPage page;

	public SplashAnimationListener(StartPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.startActivity(new Intent(page, Main.class));
		// Finishing removes the start page, so Back from Main does not return to it.
		page.finish();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
