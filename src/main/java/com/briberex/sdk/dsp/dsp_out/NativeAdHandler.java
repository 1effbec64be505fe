/*
 * Schedules NativeAdDsp loads on the given Looper's thread: after the default dispatch, what 0
 * calls loadAd, what 1 calls loadSdkAd, and any other value adds nothing.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NativeAdHandler extends Handler {
    NativeAdHandler(NativeAdDsp nativeAdDsp, Looper looper) {
        super(looper);
        this.nativeAdDsp = nativeAdDsp;
    }

    final NativeAdDsp nativeAdDsp;

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what){
            case 0:
                nativeAdDsp.loadAd();
                break;
            case 1:
                nativeAdDsp.loadSdkAd();
                break;
        }
    }
}
