/*
 * Banner view that fetches a DspConfig, then places one platform's banner inside itself.
 * loadBanner creates the main-looper handler and either starts a DspLoader or reuses the stored
 * config; configSuccess stores the config and posts message 0, on which BannerAdHandler calls
 * loadAd. loadAd picks the view by config.platform: a c_2 view, a BannerView, or an
 * AdContainerView through loadSdkAd. The three banner listener classes report to listener and pass
 * handler to config.handleFail on failure.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.c_2;
import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.AdFormat;
import com.briberex.sdk.dsp.DspAdListener;
import com.briberex.sdk.dsp.DspConfig;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.DspLoader;
import com.briberex.sdk.dsp.DspPlatform;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class BannerAdDsp extends RelativeLayout implements DspAdListener.DspConfigCallback {

	public final static String TAG = "";
	Context context;
	BannerAdDspListener listener;
	DspConfig config;
	Handler handler;
	View adView;

	public void loadBanner(String path){
		try {
			// A config kept from an earlier load has its retryCount reset to 0 each time a new
			// load starts.
			if(config != null)config.retryCount = 0;
			// Must exist before configSuccess runs, since configSuccess posts to it; binding it to
			// the main looper makes loadAd and the view changes run on the UI thread.
			handler = new BannerAdHandler(this, context.getMainLooper());
			// Only the first call fetches the config through DspLoader with this as callback;
			// later calls reuse it.
			if(config == null){
				new DspLoader(context).load(context, path,BannerAdDsp.this);
			}else{
				configSuccess(config);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	final void loadAd() {
		// The previous banner is released and detached before a new one is added, so repeated
		// loads do not stack views.
		if(adView != null){
			destroy();
			removeView(adView);
		}
		if(config != null){
			if (config.platform.getId() == DspPlatform.Baidu.getId()) {
				try {
					adView = new c_2(context, config.posId);
					((c_2) adView).a(new BannerBaiduListener(BannerAdDsp.this));
					DisplayMetrics outMetrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(outMetrics);
					// The shorter screen side is used so the banner fits either orientation, and
					// the height is two thirds of it: a 1080x1920 screen gives 1080 by 720.
					int width = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
					int height = 2 * width / 3;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					addView(adView, params);
				} catch (Exception e) {
					// Creation errors go through handler message 3, which calls notifyFailed.
					handler.sendEmptyMessage(3);
				}
			} else if (config.platform.getId() == DspPlatform.GDT.getId()) {
				try {
					adView = new BannerView((Activity) context, ADSize.BANNER,config.appId, config.posId);
					((BannerView) adView).setRefresh(30);
					((BannerView) adView).setADListener(new BannerGdtListener(BannerAdDsp.this));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					addView(adView, params);
					((BannerView) adView).loadAD();
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			} else {
				// Every platform other than Baidu and GDT, None included, ends up on the
				// AdContainerView path.
				loadSdkAd();
			}
		}else{
			notifyFailed();
		}
	}
	
	final void loadSdkAd(){
		// Also reached through handler message 1; the view gets a BannerSdkListener and fills this
		// layout.
		adView = new AdContainerView(context, AdFormat.Banner,config.posId);
		((AdContainerView) adView).setAdEventListener(new BannerSdkListener(
				BannerAdDsp.this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(adView, params);
	}
	
	/**
	 * Reports a fixed "No Data" failure and does nothing when no listener was given.
	 */
	final void notifyFailed(){
		if(listener != null){
			DspFailInto error = new DspFailInto();
			error.errorMsg = "No Data";
			listener.onAdFailed(error);
		}
	}
	
	@Override
	public void configSuccess(DspConfig config) {
		this.config = config;
		// Message 0 makes BannerAdHandler call loadAd on the main looper.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void configFail(String error) {
		notifyFailed();
	}
	
	public BannerAdDsp(Context context, BannerAdDspListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// An AdContainerView.init exception is ignored here, so construction always succeeds.
		try {
			AdContainerView.init(context);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Releases whichever platform view is current, chosen by its type; any Throwable is swallowed,
	 * and a null adView matches no branch.
	 */
	public void destroy(){
		try {
			if (adView instanceof c_2) {
				((c_2)adView).a();
			} else if (adView instanceof AdContainerView) {
				((AdContainerView)adView).destroy();
			} else if (adView instanceof BannerView) {
				((BannerView)adView).destroy();
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Adds nothing to DspAdListener; callers subclass it to receive banner events.
	 */
	public static abstract class BannerAdDspListener implements DspAdListener {

	}
}
