/*
 * Stand-in for GDT's interstitial ad (com.qq.e.ads.interstitial.InterstitialAD): loadAD asks the stub server's ad
 * endpoint for its position id; show() opens the ad's title in a dialog, closing it reports the close; a click
 * opens the ad's link.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import stubads.StubAds;

public class InterstitialAD {

    private final Activity activity;
    private final String posId;
    private InterstitialADListener listener;
    private JSONObject ad;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(JSONObject result) {
                ad = result;
                listener.onADReceive();
            }

            @Override
            public void onNoAd(String msg) {
                listener.onNoAD(new AdError(404, msg));
            }
        });
    }

    public void show() {
        TextView view = new TextView(activity);
        view.setText(ad.optString("title"));
        view.setOnClickListener(v -> {
            StubAds.open(activity, ad.optString("link"));
            listener.onADClicked();
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
