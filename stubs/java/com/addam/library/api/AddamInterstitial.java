/*
 * Stand-in for the Addam ad SDK's interstitial (com.addam.library.api, not available): loads the ad of position
 * "addam_interstitial" from the stub server's ad endpoint and shows it in a full-screen dialog; its title opens
 * the ad's link, its close button (android.R.id.closeButton) closes it.
 */
package com.addam.library.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class AddamInterstitial {

    public enum Size {
        Full
    }

    public interface Callback {
        void interstitialLoadComplete(AddamInterstitial ad, int errorCode);

        void interstitialDidSelected(AddamInterstitial ad);

        void interstitialDidClosed(AddamInterstitial ad);
    }

    private Callback mCallback;
    private JSONObject mAd;

    public AddamInterstitial(Size size) {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void load() {
        StubAds.fetch("addam_interstitial", new StubAds.Callback() {
            @Override
            public void onAd(JSONObject ad) {
                mAd = ad;
                mCallback.interstitialLoadComplete(AddamInterstitial.this, 0);
            }

            @Override
            public void onNoAd(String msg) {
                mCallback.interstitialLoadComplete(AddamInterstitial.this, 1);
            }
        });
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void show() {
        // The SDK takes no context: like the real one it shows on the application's.
        final Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(mAd.optString("title"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.interstitialDidSelected(AddamInterstitial.this);
                StubAds.open(context, mAd.optString("link"));
            }
        });
        TextView close = new TextView(context);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close);
        layout.addView(title);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mCallback.interstitialDidClosed(AddamInterstitial.this);
            }
        });
        dialog.show();
    }
}
