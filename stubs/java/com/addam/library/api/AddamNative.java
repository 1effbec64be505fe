/*
 * Stand-in for the Addam ad SDK's native ad (com.addam.library.api, not available): loads the ad of position
 * "addam_native" from the stub server's ad endpoint with its icon ("logo"); a bound view opens the ad's link.
 */
package com.addam.library.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

import stubads.StubAds;

public class AddamNative {

    public enum AddamNativeStyle {
        Manual
    }

    public interface ContentLoadingCallback {
        void addamNativeDidPreparedAd(AddamNative ad_native, AddamNativeContent content, int state_code);
    }

    private final Context mContext;

    public AddamNative(Context context, AddamNativeStyle style) {
        mContext = context;
    }

    public void requestReadyContent(final ContentLoadingCallback callback) {
        StubAds.fetch("addam_native", new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                final Handler main = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap icon = null;
                        try (InputStream in = new URL(ad.optString("logo")).openStream()) {
                            icon = BitmapFactory.decodeStream(in);
                        } catch (Exception e) {
                            // shown without an icon
                        }
                        final AddamNativeContent content = new AddamNativeContent(ad, icon);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.addamNativeDidPreparedAd(AddamNative.this, content, 0);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onNoAd(String msg) {
                callback.addamNativeDidPreparedAd(AddamNative.this, null, 1);
            }
        });
    }

    public class AddamNativeContent {

        private final JSONObject mAd;
        private final Bitmap mIcon;

        AddamNativeContent(JSONObject ad, Bitmap icon) {
            mAd = ad;
            mIcon = icon;
        }

        public String getTitle() {
            return mAd.optString("title");
        }

        public Bitmap getIcon() {
            return mIcon;
        }

        public void bind(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StubAds.open(mContext, mAd.optString("link"));
                }
            });
        }
    }
}
