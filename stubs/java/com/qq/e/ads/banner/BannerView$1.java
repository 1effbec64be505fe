/*
 * Stand-in for GDT's banner start-up task (com.qq.e.ads.banner.BannerView$1): gets the POFactory off the main
 * thread, then runs the first commit's BannerView$1$1 on the main thread, which makes the banner core.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.POFactory;

class BannerView$1 implements Runnable {

    final BannerView bannerView;
    final Activity context;
    final ADSize adSize;
    final String appId;
    final String posId;

    BannerView$1(BannerView bannerView, Activity context, ADSize adSize, String appId, String posId) {
        this.bannerView = bannerView;
        this.context = context;
        this.adSize = adSize;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new BannerView$1$1(this, new POFactory()));
    }
}
