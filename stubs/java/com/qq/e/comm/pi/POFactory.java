/* Stand-in for GDT's plugin object factory (com.qq.e.comm.pi.POFactory): makes the banner core. */
package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.banner.ADSize;

public class POFactory {

    public BVI getBannerView(Context context, ADSize adSize, String appId, String posId) {
        return new BVI(context, posId);
    }
}
