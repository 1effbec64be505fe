/*
 * Bridges one NativeAdData to a NativeAdDsp: when that data reports ready, its fields are copied
 * into a single AdDspInfo and passed to onNativeReady, show and click events are forwarded with
 * their JSON unchanged, and failure marks the current slot failed before notifying the config.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.NativeAdData;
import com.briberex.sdk.dsp.DspFailInto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class NativeAdInfoCallback implements NativeAdData.NativeAdDataListener {
    NativeAdInfoCallback(NativeAdDsp nativeAdDsp, NativeAdData adData) {
        this.nativeAdDsp = nativeAdDsp;
        this.adData = adData;
    }

    final NativeAdDsp nativeAdDsp;
    final NativeAdData adData;

    @Override
    public void onAdReady(JSONObject objects) {
        //加载完毕
        List<AdDspInfo> list = new ArrayList<>();
        // The JSONObject argument is not read; every value comes from the adData given to the
        // constructor, and setNativeAd is handed that same adData.
        AdDspInfo info = new AdDspInfo();
        info.desc1 = adData.getDesc1();
        info.imgurl = adData.getImgUrl();
        info.logourl = adData.getLogoUrl();
        info.title = adData.getTitle();
        info.width = adData.getWidth();
        info.height = adData.getHeight();
        info.setNativeAd(adData);
        list.add(info);
        if(nativeAdDsp.listener != null){
            nativeAdDsp.listener.onNativeReady(list);
        }
    }

    @Override
    public void onAdFail(JSONObject objects) {
        //获取失败  / 展示失败
        nativeAdDsp.config.failedSlots.add(nativeAdDsp.config.slots.get(nativeAdDsp.config.slot.getId()));
        if (nativeAdDsp.listener != null) {
            final DspFailInto failed = new DspFailInto();
            // Only errorMsg is set, to the fixed text NO AD; errorCode keeps whatever default
            // DspFailInto gives it.
            failed.errorMsg ="NO AD";
            nativeAdDsp.config.notifyFailed(failed, nativeAdDsp.listener, nativeAdDsp.handler);
        }
    }

    @Override
    public void onAdShow(JSONObject objects) {
        //展示
        if (nativeAdDsp.listener != null) {
            nativeAdDsp.listener.onAdShow(objects);
        }
    }

    @Override
    public void onAdClick(JSONObject objects) {
        //点击
        if (nativeAdDsp.listener != null) {
            nativeAdDsp.listener.onAdClick(objects);
        }
    }
}
