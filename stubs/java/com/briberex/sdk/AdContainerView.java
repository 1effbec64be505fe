/*
 * Stand-in for the DSP's own ad network view (com.briberex.sdk.AdContainerView): asks the stub server's ad endpoint
 * for its position id and shows the ad's title; banner and splash show at once (a splash is dismissed after
 * SPLASH_MILLIS), an interstitial on show() in a dialog; a click opens the ad's link.
 */
package com.briberex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class AdContainerView extends FrameLayout {

    public static final long SPLASH_MILLIS = 5000;

    public interface AdEventListener {
        void onAdReady(AdContainerView ad);

        void onAdShow();

        void onAdClick();

        void onAdFail(String error);

        void onAdDismiss(String reason);
    }

    private final AdFormat format;
    private AdEventListener listener;

    public static void init(Context context) {
        // nothing to set up in the stand-in
    }

    public AdContainerView(Context context, AdFormat format, String posId) {
        super(context);
        this.format = format;
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                if (listener == null) {
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText(ad.optString("title"));
                text.setOnClickListener(v -> {
                    StubAds.open(getContext(), ad.optString("link"));
                    listener.onAdClick();
                });
                addView(text);
                listener.onAdReady(AdContainerView.this);
                if (AdContainerView.this.format != AdFormat.Interstitial) {
                    show();
                }
            }

            @Override
            public void onNoAd(String msg) {
                if (listener != null) {
                    listener.onAdFail(msg);
                }
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (format == AdFormat.Interstitial) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> listener.onAdDismiss("closed"));
            dialog.show();
        } else if (format == AdFormat.Initial) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdDismiss("timeout"), SPLASH_MILLIS);
        }
        listener.onAdShow();
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
