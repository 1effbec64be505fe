/*
 * Loads a full-screen start ad after fetching a DspConfig. loadInitial creates the main-looper
 * InitialAdHandler and starts a DspLoader or reuses the stored config; configSuccess posts message
 * 0, on which the handler runs loadAd. loadAd hands the caller's container to a com.baidu.mobads.k
 * object or a SplashAD, or builds an AdContainerView that it adds to this layout. The constructor
 * also hides the system bars when the context is an Activity.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.AdFormat;
import com.briberex.sdk.dsp.DspAdListener;
import com.briberex.sdk.dsp.DspConfig;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.DspLoader;
import com.briberex.sdk.dsp.DspPlatform;
import com.qq.e.ads.splash.SplashAD;

public class InitialAdDsp extends RelativeLayout implements DspAdListener.DspConfigCallback {

	public final static String TAG = "";
	Context context;
	/**
	 * Host passed to the Baidu and GDT splash objects; the AdContainerView path adds its view to
	 * this RelativeLayout instead.
	 */
	ViewGroup container;
	InitialAdDspListener listener;
	DspConfig config;
	Handler handler;
	ViewGroup adView;

	public void loadInitial(String path) {
		try {
			if(config != null)config.retryCount = 0;
			// Must be set before configSuccess, which posts message 0 to it.
			handler = new InitialAdHandler(this, context.getMainLooper());
			if(config == null){
				new DspLoader(context).load(context, path,InitialAdDsp.this);
			}else{
				configSuccess(config);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	final void loadAd() {
		if(config != null){
			if (config.platform.getId() == DspPlatform.Baidu.getId()) {
				InitialBaiduListener adListener = new InitialBaiduListener(InitialAdDsp.this);
				try {
					// The created object is not kept; its events arrive only through adListener.
					new com.baidu.mobads.k(context,container,adListener,config.posId,true);
				} catch (Throwable t) {
					notifyFailed();
				}
			} else if (config.platform.getId() == DspPlatform.GDT.getId()) {
				SplashDspListener adListener = new SplashDspListener(
						InitialAdDsp.this);
				try {
					// The context is cast to Activity; a ClassCastException is caught below and
					// reported as "No Data".
					new SplashAD((Activity) context, container, null,
							config.appId, config.posId, adListener,0);
				} catch (Throwable t) {
					notifyFailed();
				}
			} else {
				// Every platform other than Baidu and GDT, None included, uses AdContainerView.
				loadSdkAd();
			}
		}else{
			notifyFailed();
		}
	}

	final void loadSdkAd() {
		try {
			adView = new AdContainerView(context, AdFormat.Initial,config.posId);
			((AdContainerView) adView)
					.setAdEventListener(new InitialAdDspCallback(
							InitialAdDsp.this));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			if (adView != null)
				addView(adView, params);
		} catch (Throwable t) {
			// Any error while building the view or attaching its listener becomes a "No Data"
			// failure.
			notifyFailed();
		}
	}

	final void notifyFailed() {
		if (listener != null) {
			DspFailInto error = new DspFailInto();
			error.errorMsg = "No Data";
			listener.onAdFailed(error);
		}
	}

	public InitialAdDsp(Context context, ViewGroup container,
			InitialAdDspListener listener) {
		super(context);
		this.context = context;
		this.container = container;
		this.listener = listener;
		// The bars are hidden at construction, before any load, so the start ad can cover the
		// whole screen.
		hideBottomUIMenu();
		try {
			// An AdContainerView.init exception is ignored, so construction always succeeds.
			AdContainerView.init(context);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void configSuccess(DspConfig config) {
		this.config = config;
		handler.sendEmptyMessage(0);
	}

	@Override
	public void configFail(String error) {
		notifyFailed();
	}
	
	protected void hideBottomUIMenu() {
		// From API 12 through 18 only the navigation bar is hidden; from KITKAT (19) the status
		// bar is hidden too, in sticky immersive mode, so bars swiped into view hide again. A
		// non-Activity context leaves the bars unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
				&& context instanceof Activity) { // lower api
			Activity activity = (Activity) context;
			View v = activity.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& context instanceof Activity) {
			Activity activity = (Activity) context;
			View decorView = activity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}


	/**
	 * Adds empty presentation callbacks to DspAdListener; onAdPresent and onAdsDismissed are
	 * invoked by InitialBaiduListener.
	 */
	public static abstract class InitialAdDspListener implements DspAdListener{

		public void onAdPresent() {
		}

		public void onAdsDismissed() {
		}

		public void onADTick(long millisUntilFinished) {
		}
		
	}
}
