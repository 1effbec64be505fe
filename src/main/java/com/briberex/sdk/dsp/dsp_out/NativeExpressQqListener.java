/*
 * Handles express native ads for a NativeAdDsp: loaded NativeExpressADView objects are rendered
 * and handed to the listener as plain Views, exposure and click go out as onAdShow and onAdClick
 * with empty JSON, and close becomes onNativeViewClose. A missing ad records the current slot in
 * failedSlots and reports through config.notifyFailed; render, overlay and leave-app events are
 * ignored.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.view.View;

import com.briberex.sdk.dsp.DspFailInto;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class NativeExpressQqListener implements NativeExpressAD.NativeExpressADListener {
    NativeExpressQqListener(NativeAdDsp nativeAdDsp) {
        this.nativeAdDsp = nativeAdDsp;
    }

    final NativeAdDsp nativeAdDsp;

    @Override
    public void onNoAD(AdError adError) {
        //获取广告失败
        nativeAdDsp.config.failedSlots.add(nativeAdDsp.config.slots.get(nativeAdDsp.config.slot.getId()));
        if (nativeAdDsp.listener != null) {
            final DspFailInto failed = new DspFailInto();
            failed.errorMsg = adError.getErrorMsg();
            // The int code becomes text by concatenation, so a code of 42 is stored as "42".
            failed.errorCode = adError.getErrorCode()+"";
            nativeAdDsp.config.notifyFailed(failed, nativeAdDsp.listener, nativeAdDsp.handler);
        }
    }
    /**
     * Any Throwable from rendering, the listener or the empty-list path is caught and reported
     * through nativeAdDsp.notifyFailed rather than config.notifyFailed.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        //请求广告成功
        try {
            //开始处理广告播放
            if (nativeAdDsp.listener != null) {
                List<View> views = new ArrayList<>();
                // A null or empty list is treated as no ad, but only when a listener exists;
                // without one the load result is dropped.
                if(list != null && list.size()>0){

                    for(NativeExpressADView adView:list){
                        views.add(adView);
                        // Each view is added before render is called, and onNativeViewReady runs
                        // only after the loop, so the listener receives all views at once.
                        adView.render();
                    }
                    nativeAdDsp.listener.onNativeViewReady(views);
                }else{
                    onNoAD(new AdError());
                }
            }
        } catch (Throwable t) {
            //获取广告失败
            nativeAdDsp.notifyFailed();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        //广告展示
        if (nativeAdDsp.listener != null) {
            nativeAdDsp.listener.onAdShow(new JSONObject());
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (nativeAdDsp.listener != null) {
            nativeAdDsp.listener.onAdClick(new JSONObject());
        }
        //广告点击
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (nativeAdDsp.listener != null) {
            nativeAdDsp.listener.onNativeViewClose();
        }
        //处理关闭广告
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
