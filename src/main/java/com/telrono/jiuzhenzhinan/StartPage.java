/*
 * Splash screen: it plays a fade-in animation on the root layout with a SplashAnimationListener
 * attached, and starts the Appinfo service while the animation runs.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.Appinfo;

import unnamed.SplashAnimationListener;

public class StartPage extends Activity {
	Animation.AnimationListener animationListener = new SplashAnimationListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpage);
		Animation spin = AnimationUtils.loadAnimation(this, R.anim.start_page_fade_in);
		spin.setAnimationListener(animationListener);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.start_page_RelativeLayout1);
		layout.startAnimation(spin);

		// Started in onCreate, so the service begins while the fade-in is still playing.
		startService(new Intent(this, Appinfo.class));
	}
}
