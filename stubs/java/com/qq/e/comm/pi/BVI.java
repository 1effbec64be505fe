/*
 * Stand-in for GDT's banner core (made by com.qq.e.comm.pi.POFactory): asks the stub server's ad endpoint for its
 * position id, shows the ad's title and reports it received and exposed, or no ad; a click opens the ad's link.
 */
package com.qq.e.comm.pi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import stubads.StubAds;

public class BVI {

    private final TextView view;
    private final String posId;
    private AbstractBannerADListener listener;

    public BVI(Context context, String posId) {
        this.view = new TextView(context);
        this.posId = posId;
    }

    public void setAdListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public void loadAD() {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                if (listener == null) {
                    return;
                }
                view.setText(ad.optString("title"));
                view.setOnClickListener(v -> {
                    StubAds.open(v.getContext(), ad.optString("link"));
                    listener.onADClicked();
                });
                listener.onADReceiv();
                listener.onADExposure();
            }

            @Override
            public void onNoAd(String msg) {
                if (listener != null) {
                    listener.onNoAD(new AdError(404, msg));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
