/*
 * Stand-in for Baidu's banner view (com.baidu.mobads.c_2): asks the stub server's ad endpoint for its position id,
 * shows the ad's title and reports it ready and shown, or failed; a click opens the ad's link; a() destroys it.
 */
package com.baidu.mobads;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class c_2 extends TextView {

    private d_2 listener;

    public c_2(Context context, String posId) {
        super(context);
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                if (listener == null) {
                    return;
                }
                setText(ad.optString("title"));
                setOnClickListener(v -> {
                    StubAds.open(getContext(), ad.optString("link"));
                    listener.b(ad);
                });
                listener.a(c_2.this);
                listener.a(ad);
            }

            @Override
            public void onNoAd(String msg) {
                if (listener != null) {
                    listener.a(msg);
                }
            }
        });
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void a() {
        listener = null;
    }
}
