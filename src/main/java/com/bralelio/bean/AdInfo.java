package com.bralelio.bean;

import android.view.View;

/**
 * Wraps an ad View for the recommended list.
 */
public class AdInfo {

    private View adView;

    public AdInfo(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }
}
