/*
 * Stand-in for Baidu's native loader (com.baidu.a.a.a): a(request) asks the stub server's ad endpoint for its
 * position id and hands on the ad as a one-item list, or the failure.
 */
package com.baidu.a.a;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import stubads.StubAds;

public class a {

    public interface a_2 {
        void a(d status);

        void a(List<e> ads);
    }

    private final Context context;
    private final String posId;
    private final a_2 listener;

    public a(Context context, String posId, a_2 listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void a(f request) {
        StubAds.fetch(posId, new StubAds.Callback() {
            @Override
            public void onAd(JSONObject ad) {
                listener.a(Collections.singletonList(new e(context, ad)));
            }

            @Override
            public void onNoAd(String msg) {
                listener.a(d.LOAD_AD_FAILED);
            }
        });
    }
}
