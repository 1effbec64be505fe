/*
 * Stand-in for Baidu's native ad (com.baidu.a.a.e) over one ad of the stub server's ad endpoint: title a(),
 * description b(), logo c(), image d(), width e(), height f(), material type g(); b(view) opens the ad's link.
 */
package com.baidu.a.a;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import stubads.StubAds;

public class e {

    public enum a {
        NORMAL
    }

    private final Context context;
    private final JSONObject ad;

    e(Context context, JSONObject ad) {
        this.context = context;
        this.ad = ad;
    }

    public boolean a(Context context) {
        return ad.has("title");
    }

    public a g() {
        return a.NORMAL;
    }

    public String a() {
        return ad.optString("title");
    }

    public String b() {
        return ad.optString("desc");
    }

    public String c() {
        return ad.optString("logo");
    }

    public String d() {
        return ad.optString("image");
    }

    public int e() {
        return ad.optInt("width");
    }

    public int f() {
        return ad.optInt("height");
    }

    public void a(View view) {
        // the stand-in has no impression to record
    }

    public void b(View view) {
        StubAds.open(context, ad.optString("link"));
    }
}
