/*
 * Stand-in for GDT's native express ad (com.qq.e.ads.nativ.NativeExpressAD): loadAD asks the stub server's ad
 * endpoint for its position id and hands on one NativeExpressADView, or reports no ad.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import stubads.StubAds;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * size and appId go unused here, while GDT uses them.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId,
            NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * count is ignored: this stub hands on at most one view, while GDT requests up to count ads.
     */
    public void loadAD(int count) {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(JSONObject ad) {
                listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, ad, listener)));
            }

            @Override
            public void onNoAd(String msg) {
                listener.onNoAD(new AdError(404, msg));
            }
        });
    }
}
