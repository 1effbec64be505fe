/*
 * Translates InterstitialADListener events into InterstitialAdDsp listener calls: receive becomes
 * onAdReady and sets ready, exposure becomes onAdShow, click becomes onAdClick, and close clears
 * ready and calls onAdDismiss. A missing ad marks the current slot failed and forwards the error
 * through config.notifyFailed; opened and left-application events are ignored.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.dsp.DspFailInto;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

class InterstitialQqListener implements InterstitialADListener {
    InterstitialQqListener(InterstitialAdDsp interstitialAdDsp) {
        this.interstitialAdDsp = interstitialAdDsp;
    }

    final InterstitialAdDsp interstitialAdDsp;

    @Override
    public void onADReceive() {
        if (interstitialAdDsp.listener != null) {
            interstitialAdDsp.listener.onAdReady();
            interstitialAdDsp.ready = true;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        interstitialAdDsp.config.failedSlots.add(interstitialAdDsp.config.slots.get(interstitialAdDsp.config.slot.getId()));
        if (interstitialAdDsp.listener != null) {
            //没有广告
            final DspFailInto failed = new DspFailInto();
            // The error message, not the numeric code, is stored as errorCode; String.valueOf
            // turns a null message into the text "null".
            failed.errorCode = String.valueOf(adError.getErrorMsg());
            interstitialAdDsp.config.notifyFailed(failed, interstitialAdDsp.listener, interstitialAdDsp.handler);
        }
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        if (interstitialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            interstitialAdDsp.listener.onAdShow(data);
        }
    }

    @Override
    public void onADClicked() {
        if (interstitialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            interstitialAdDsp.listener.onAdClick(data);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // Clearing ready first means code inside onAdDismiss already sees the ad as spent.
        interstitialAdDsp.ready = false;
        if (interstitialAdDsp.listener != null) {
            interstitialAdDsp.listener.onAdDismiss();
        }
    }
}
