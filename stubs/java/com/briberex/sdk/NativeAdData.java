/*
 * Stand-in for the DSP's own native ad (com.briberex.sdk.NativeAdData): asks the stub server's ad endpoint for its
 * position id and hands the ad's fields on; an exposure is reported, a click opens the ad's link.
 */
package com.briberex.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import java.util.Collections;

import stubads.StubAds;

public class NativeAdData {

    public interface NativeAdDataListener {
        void onAdReady(JSONObject ad);

        void onAdFail(JSONObject error);

        void onAdShow(JSONObject ad);

        void onAdClick(JSONObject ad);
    }

    private final Context context;
    private final NativeSize size;
    private NativeAdDataListener listener;
    private JSONObject ad = new JSONObject();

    public static void init(Context context) {
        // nothing to set up in the stand-in
    }

    public NativeAdData(Context context, String posId, NativeSize size) {
        this.context = context;
        this.size = size;
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(JSONObject result) {
                ad = result;
                listener.onAdReady(result);
            }

            @Override
            public void onNoAd(String msg) {
                listener.onAdFail(new JSONObject(Collections.singletonMap("msg", msg)));
            }
        });
    }

    public void setListener(NativeAdDataListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDesc1() {
        return ad.optString("desc");
    }

    public String getImgUrl() {
        return ad.optString("image");
    }

    public String getLogoUrl() {
        return ad.optString("logo");
    }

    public int getWidth() {
        return size.width;
    }

    public int getHeight() {
        return size.height;
    }

    public void handleExpose(View view) {
        listener.onAdShow(ad);
    }

    public void handleClick(View view) {
        StubAds.open(context, ad.optString("link"));
        listener.onAdClick(ad);
    }
}
