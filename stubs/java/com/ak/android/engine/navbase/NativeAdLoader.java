/*
 * Stand-in for the AK ad SDK's native ad loader: asks the stub server's ad endpoint for the ad of its config id
 * and reports it to the listener, or the failure.
 */
package com.ak.android.engine.navbase;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;

import org.json.JSONObject;

import java.util.ArrayList;

import stubads.StubAds;

public class NativeAdLoader {

    private final String configId;
    private NativeAdLoaderListener listener;

    public NativeAdLoader(String configId, NativeAdLoaderListener listener) {
        this.configId = configId;
        this.listener = listener;
    }

    public void loadAds() {
        StubAds.fetch(configId, new StubAds.Callback() {
            @Override
            public void onAd(JSONObject ad) {
                if (listener != null) {
                    ArrayList<NativeAd> ads = new ArrayList<>();
                    ads.add(new NativeAd(ad));
                    listener.onAdLoadSuccess(ads);
                }
            }

            @Override
            public void onNoAd(String msg) {
                if (listener != null) {
                    listener.onAdLoadFailed(-1, msg);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
