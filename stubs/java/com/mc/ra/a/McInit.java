/*
 * Stand-in for the info-flow ad library com.mc.ra.a (not available): asks the stub server's ad endpoint for the
 * ad of position "mc_TYPE", hands a view showing its title and a close button to OnLoadAd; a tap on the title
 * reports onClick and opens the link, the close button reports OnSuccess; no ad: onError.
 */
package com.mc.ra.a;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import stubads.StubAds;

public class McInit {

    private static McInit instance;

    public static McInit getInstance() {
        if (instance == null) {
            instance = new McInit();
        }
        return instance;
    }

    public void init(Context context, String appKey, boolean b) {
    }

    public void getOpenView(final Context context, int type, Boolean isShowManySoft, final IMcSuccessBack back) {
        StubAds.fetch("mc_" + type, new StubAds.Callback() {
            @Override
            public void onAd(final JSONObject ad) {
                LinearLayout view = new LinearLayout(context);
                TextView title = new TextView(context);
                title.setText(ad.optString("title"));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back.onClick(ad.optString("link"));
                        StubAds.open(context, ad.optString("link"));
                    }
                });
                TextView close = new TextView(context);
                close.setText("X");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back.OnSuccess(ad.toString());
                    }
                });
                view.addView(title);
                view.addView(close);
                back.OnLoadAd(view);
            }

            @Override
            public void onNoAd(String msg) {
                back.onError(msg);
            }
        });
    }
}
