/*
 * Stand-in for GDT's splash ad (com.qq.e.ads.splash.SplashAD): asks the stub server's ad endpoint for its position
 * id, shows the ad's title in the container and dismisses it after SHOW_MILLIS, or reports no ad; a click opens
 * the ad's link.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import stubads.StubAds;

public class SplashAD {

    public static final long SHOW_MILLIS = 5000;

    public SplashAD(final Activity activity, final ViewGroup container, View skipContainer, String appId,
            String posId, final SplashADListener listener, int fetchDelay) {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                TextView view = new TextView(activity);
                view.setText(ad.optString("title"));
                view.setOnClickListener(v -> {
                    StubAds.open(activity, ad.optString("link"));
                    listener.onADClicked();
                });
                container.addView(view);
                listener.onADPresent();
                new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, SHOW_MILLIS);
            }

            @Override
            public void onNoAd(String msg) {
                listener.onNoAD(new AdError(404, msg));
            }
        });
    }
}
