/*
 * Loads native ads for a NativeSize after fetching a DspConfig, using the same DspLoader,
 * main-looper handler and message-0 sequence as the other ad classes. loadAd requests ads from a
 * com.baidu.a.a.a loader, from a NativeExpressAD sized from size, or from a NativeAdData for other
 * platforms. Results come back through the listener classes to NativeAdDspListener, and toAdInfos
 * wraps the com.baidu.a.a.e results in AdDspInfo items.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.NativeAdData;
import com.briberex.sdk.NativeSize;
import com.briberex.sdk.dsp.DspAdListener;
import com.briberex.sdk.dsp.DspConfig;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.DspLoader;
import com.briberex.sdk.dsp.DspPlatform;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.util.ArrayList;
import java.util.List;

public class NativeAdDsp implements DspAdListener.DspConfigCallback{

	public static final String TAG = "";
	Context context;
	/**
	 * Read by loadAd for the NativeExpressAD size and by loadSdkAd for NativeAdData; a null size
	 * makes the GDT branch throw, which is reported through notifyFailed.
	 */
	NativeSize size;
	NativeAdDspListener listener;
	DspConfig config;
	Handler handler;
	
	public void loadNative(String path){
		try {
			if(config != null)config.retryCount = 0;
			// Must be set before configSuccess, which posts message 0 to it.
			handler = new NativeAdHandler(this, context.getMainLooper());
			if(config == null){
				new DspLoader(context).load(context, path,NativeAdDsp.this);
			}else{
				configSuccess(config);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	final  void loadAd(){
		if(config != null && config.platform.getId() != DspPlatform.None.getId()){
			if (config.platform.getId() == DspPlatform.Baidu.getId()) {
				try {
		            com.baidu.a.a.a loader = new com.baidu.a.a.a(context,config.posId,new NativeBaiduListener(this));
		            com.baidu.a.a.f.a builder = new com.baidu.a.a.f.a();
		            com.baidu.a.a.f request = builder.a(1).a();
		            loader.a(request);
				} catch (Throwable t) {
					notifyFailed();
				}
			} else if(config.platform.getId() == DspPlatform.GDT.getId()){
				try {
					NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(size.width, size.height), config.appId,config.posId, new NativeExpressQqListener(NativeAdDsp.this));
					nativeExpressAD.loadAD(1);
				}catch (NumberFormatException nf) {
					Log.e(TAG, "ad size invalid");
					notifyFailed();
				}catch (Throwable t) {
					notifyFailed();
				}
			}else{
				loadSdkAd();
			}
		} else if(listener != null){
			DspFailInto error = new DspFailInto();
    		error.errorMsg = TAG;
    		listener.onAdFailed(error);
		}
	}
	
	final  void loadSdkAd(){
		try {
			// NativeAdData.init runs before each instance is created.
			NativeAdData.init(context);
			NativeAdData adData = new NativeAdData(context, config.posId, size);
			// The callback is given both this dsp and the adData instance it listens to.
			adData.setListener(new NativeAdInfoCallback(
					NativeAdDsp.this, adData));
		}catch (Throwable t) {
			notifyFailed();
		}
	}
	
	public NativeAdDsp(Context context, NativeSize size,NativeAdDspListener listener) {
		this.context = context;
		this.size = size;
		this.listener = listener;
		 try {
			  AdContainerView.init(context);
			 } catch (Exception e) {
				 // Unlike the other ad classes, an init exception is reported; since this runs in
				 // the constructor, the listener hears it before any load call.
				 notifyFailed();
			 }
	}

	public interface NativeAdDspListener extends DspAdListener {

		void onNativeReady(List<AdDspInfo> ads);

		void onNativeViewReady(List<View> views);

		void onNativeViewClose();
	}
	
	// keeps only valid ads of the normal material type
	static final List<AdDspInfo> toAdInfos(Context context, List<com.baidu.a.a.e> nAds) {
		List<AdDspInfo> ads = new ArrayList<AdDspInfo>();
		if (nAds != null && nAds.size() > 0) {
			for (final com.baidu.a.a.e ad : nAds) {
				if(!ad.a(context)){
					continue;
				}
				if (ad.g().equals(com.baidu.a.a.e.a.NORMAL)) {
					AdDspInfo info = new AdDspInfo();
					info.setTitle(ad.a());
					info.setLogourl(ad.c());
					info.setImgurl(ad.d());
					info.setDesc1(ad.b());
					info.setHeight(ad.f());
					info.setWidth(ad.e());
					// Keeping the source object lets AdDspInfo pass exposures and clicks back to
					// it.
					info.setNativeAd(ad);
					ads.add(info);
				}
			}
		}
		return ads;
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
	 * Called on config failure, on load errors and from the constructor; does nothing without a
	 * listener.
	 */
	final void notifyFailed() {
		if (listener != null) {
			DspFailInto error = new DspFailInto();
			error.errorMsg = "";
			listener.onAdFailed(error);
		}
	}
}
