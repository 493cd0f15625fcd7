/*
 * Shows a full-screen loading animation for a configurable, slightly randomized time. It then
 * tells the listener registered on AdAppHelper that loading finished, clears that listener, and
 * closes itself.
 */
package com.welvelio.adsplugin.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.welvelio.adsplugin.R;
import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.AdConfig;
import com.welvelio.adsplugin.ads.listener.LoadingFinishListener;
import com.welvelio.adsplugin.views.GifView;

import java.util.Random;

public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adsplugin_loading_activity);
		
		Random random = new Random();
		// Default delay is 2000 ms. A positive configured facebook_loading_time replaces it, and
		// 0–999 ms of random jitter is added, so 3000 becomes 3000–3999. An exception before the
		// jitter leaves exactly 2000.
		int nDelayTime = 2000;
		AdConfig config = AdAppHelper.getInstance(getApplicationContext()).getConfig();
		try {
			if (config.ad_ctrl.facebook_loading_time > 0) {
				nDelayTime = config.ad_ctrl.facebook_loading_time;
			}
			nDelayTime += random.nextInt(1000);
		} catch (Exception e) {
		}
		GifView gifView = (GifView)findViewById(R.id.gif1);
		if (gifView != null) {
			if (config.ad_ctrl.facebook_loading_style == 1) {
				gifView.setGifResource(R.drawable.adsplugin_gif_321);
			} else {
				gifView.setGifResource(R.drawable.adsplugin_gif_loading);
			}
			// The finish timer is posted on the gif view, so it is scheduled only when that view
			// is found.
			gifView.postDelayed(new Runnable() {
				@Override
				public void run() {
					LoadingFinishListener loadingListener = AdAppHelper.getInstance(getApplicationContext()).getFacebookLoadingListener();
					if (loadingListener != null) {
						loadingListener.onFinished();
						// Cleared after firing so the same listener cannot be notified twice.
						AdAppHelper.getInstance(getApplicationContext()).setFacebookLoadingListener(null);
					}
					LoadingActivity.this.finish();
				}
			}, nDelayTime);
		}
	}


	@Override
	public void onBackPressed() {
	}
}
