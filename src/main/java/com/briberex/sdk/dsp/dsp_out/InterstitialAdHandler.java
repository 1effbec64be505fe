/*
 * Runs InterstitialAdDsp loads on the thread of the given Looper: after the normal dispatch, a
 * message with what 0 calls loadAd and what 1 calls loadSdkAd; other codes trigger neither.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InterstitialAdHandler extends Handler {
    InterstitialAdHandler(InterstitialAdDsp interstitialAdDsp, Looper looper) {
        super(looper);
        this.interstitialAdDsp = interstitialAdDsp;
    }

    final InterstitialAdDsp interstitialAdDsp;

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what){

            case 0:
                interstitialAdDsp.loadAd();
                break;
            case 1:
                interstitialAdDsp.loadSdkAd();
                break;
        }
    }
}
