/*
 * Stand-in for the AK ad SDK's native ad: the ad's content as the stub server gave it; a click opens its link.
 */
package com.ak.android.engine.nav;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import stubads.StubAds;

public class NativeAd {

    private final JSONObject content;

    public NativeAd(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }

    public int getActionType() {
        return content.optInt("actiontype");
    }

    public int getAPPStatus() {
        return content.optInt("appstatus");
    }

    public void onAdShowed(View view) {
    }

    public void onAdClick(Activity activity, View view) {
        StubAds.open(activity != null ? activity : view.getContext(), content.optString("link"));
    }

    public void onAdClosed() {
    }
}
