/*
 * Stand-in for Baidu's interstitial ad (com.baidu.mobads.i): a() asks the stub server's ad endpoint for its
 * position id; a(activity) shows the ad's title in a dialog, closing it reports the dismiss; a click opens the
 * ad's link.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class i {

    private final String posId;
    private j listener;
    private JSONObject ad;

    public i(Context context, String posId) {
        this.posId = posId;
    }

    public void a(j listener) {
        this.listener = listener;
    }

    public void a() {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(JSONObject result) {
                ad = result;
                listener.a();
            }

            @Override
            public void onNoAd(String msg) {
                listener.a(msg);
            }
        });
    }

    public void a(final Activity activity) {
        TextView view = new TextView(activity);
        view.setText(ad.optString("title"));
        view.setOnClickListener(v -> {
            StubAds.open(activity, ad.optString("link"));
            listener.a(this);
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.c());
        dialog.show();
        listener.b();
    }
}
