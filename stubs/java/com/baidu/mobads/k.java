/*
 * Stand-in for Baidu's splash ad (com.baidu.mobads.k): asks the stub server's ad endpoint for its position id,
 * shows the ad's title in the container and dismisses it after SHOW_MILLIS, or reports the failure; a click opens
 * the ad's link.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class k {

    public static final long SHOW_MILLIS = 5000;

    public k(final Context context, final ViewGroup container, final l listener, String posId, boolean canClick) {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                TextView view = new TextView(context);
                view.setText(ad.optString("title"));
                view.setOnClickListener(v -> {
                    StubAds.open(context, ad.optString("link"));
                    listener.c();
                });
                container.addView(view);
                listener.a();
                new Handler(Looper.getMainLooper()).postDelayed(listener::b, SHOW_MILLIS);
            }

            @Override
            public void onNoAd(String msg) {
                listener.a(msg);
            }
        });
    }
}
