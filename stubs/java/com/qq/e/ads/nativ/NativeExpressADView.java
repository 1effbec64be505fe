/*
 * Stand-in for GDT's native express view (com.qq.e.ads.nativ.NativeExpressADView): render() shows the ad's title;
 * the exposure is reported when the view is attached, a click opens the ad's link.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class NativeExpressADView extends TextView {

    private final JSONObject ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, JSONObject ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
    }

    public void render() {
        setText(ad.optString("title"));
        setOnClickListener(v -> {
            StubAds.open(getContext(), ad.optString("link"));
            listener.onADClicked(this);
        });
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
