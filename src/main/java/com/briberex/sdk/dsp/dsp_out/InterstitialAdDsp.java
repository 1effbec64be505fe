/*
 * Loads and shows an interstitial ad chosen by a fetched DspConfig. loadInterstitial creates the
 * main-looper handler and starts a DspLoader or reuses the config; configSuccess posts message 0,
 * on which InterstitialAdHandler runs loadAd. loadAd keeps the created ad object in adObject: a
 * com.baidu.mobads.i, an InterstitialAD, or an AdContainerView for DspPlatform.Jesgoo.
 * showInterstitialAd shows adObject only while ready is true and starts another load otherwise.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.AdFormat;
import com.briberex.sdk.dsp.DspAdListener;
import com.briberex.sdk.dsp.DspConfig;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.DspLoader;
import com.briberex.sdk.dsp.DspPlatform;
import com.qq.e.ads.interstitial.InterstitialAD;

public class InterstitialAdDsp implements DspAdListener.DspConfigCallback{

	public final static String TAG = "InterstitialAdDsp";
	private Context context;
	/**
	 * Holds the object the last loadAd created; showInterstitialAd dispatches on its type.
	 */
	Object adObject;
	InterAdDspListener listener;
	DspConfig config;
	Handler handler;
	/**
	 * Gate for showInterstitialAd: while false, a show call starts a load instead of showing.
	 */
	boolean ready = false;
	
	public void loadInterstitial(String path){
		try {
			if(config != null)config.retryCount = 0;
			handler = new InterstitialAdHandler(this, context.getMainLooper());
			if(config == null){
				new DspLoader(context).load(context, path,InterstitialAdDsp.this);
			}else{
				configSuccess(config);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	final void loadAd() {
		// A missing config or DspPlatform.None fails at once with "No Data".
		if(config != null && config.platform.getId() != DspPlatform.None.getId()){
			if (config.platform.getId() == DspPlatform.Baidu.getId()) {
				try {
					adObject = new com.baidu.mobads.i(context,config.posId);
					((com.baidu.mobads.i) adObject).a(new InterstitialBaiduListener(InterstitialAdDsp.this));
					((com.baidu.mobads.i) adObject).a();
				} catch (Throwable t) {
					notifyFailed();
				}
			} else if (config.platform.getId() == DspPlatform.GDT.getId()) {
				try {
					adObject = new InterstitialAD((Activity)context,config.appId,config.posId);
					((InterstitialAD) adObject).setADListener(new InterstitialQqListener(InterstitialAdDsp.this));
					((InterstitialAD) adObject).loadAD();
				} catch (Throwable t) {
					notifyFailed();
				}
			} else if(config.platform.getId() == DspPlatform.Jesgoo.getId()){
				loadSdkAd();
			}
		}else{
			notifyFailed();
		}
	}
	
	/**
	 * The view is created but never added to a layout; showInterstitialAd later calls its show.
	 */
	final void loadSdkAd(){
		adObject = new AdContainerView(context, AdFormat.Interstitial,config.posId);
		((AdContainerView) adObject).setAdEventListener(new InterstitialAdDspCallback(
				InterstitialAdDsp.this));
	}
	
	public InterstitialAdDsp(Context context,InterAdDspListener listener){
		this.context = context;
		this.listener = listener;
		try {
			AdContainerView.init(context);
		} catch (Exception e) {
			
		}
	}
	
	// shows the loaded ad, or starts loading when none is ready yet
	public void showInterstitialAd(){
		try {
			if(adObject != null && ready){
				// Any other type is cast to AdContainerView, which includes a Baidu object with a
				// non-Activity context; a failed cast throws ClassCastException, and the catch
				// turns it into notifyFailed.
				if (adObject instanceof com.baidu.mobads.i
						&& context instanceof Activity) {
					((com.baidu.mobads.i) adObject).a((Activity) context);
				} else if(adObject instanceof InterstitialAD){
					((InterstitialAD) adObject).show();
				}else{
					((AdContainerView) adObject).show();
				}
			}else{
				// Uses whatever config is stored; before loadInterstitial has delivered one,
				// config is null and loadAd reports failure.
				loadAd();
			}
		} catch (Exception e) {
			notifyFailed();
		}
	}
	
	/**
	 * Adds empty open and dismiss callbacks on top of DspAdListener.
	 */
	public abstract static class InterAdDspListener implements DspAdListener{
		
		/**
		   * 广告展示
		 */
		public  void onAdOpened() {}
		
		/**
		   * 广告关闭
		 */
		public  void onAdDismiss() {}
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
	
	/**
	 * Reports a fixed "No Data" failure and does nothing when no listener was given.
	 */
	private void notifyFailed(){
    	if(listener != null){
    		DspFailInto error = new DspFailInto();
    		error.errorMsg = "No Data";
    		listener.onAdFailed(error);
    	}
    }
	
	/**
	 * Returns the same flag that showInterstitialAd checks.
	 */
	public boolean idReady(){
		return ready;
	}
}
