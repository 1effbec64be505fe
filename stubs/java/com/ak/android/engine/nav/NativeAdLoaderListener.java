/*
 * Stand-in for the AK ad SDK's native ad loader callback.
 */
package com.ak.android.engine.nav;

import java.util.ArrayList;

public interface NativeAdLoaderListener {

    void onAdLoadSuccess(ArrayList<NativeAd> ads);

    void onAdLoadFailed(int errCode, String errMsg);
}
