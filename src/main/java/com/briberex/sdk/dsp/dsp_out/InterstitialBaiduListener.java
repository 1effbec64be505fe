/*
 * Maps callbacks of com.baidu.mobads.j onto an InterstitialAdDsp: a() reports ready and sets
 * ready, a(i) reports a click with empty data, c() clears ready and reports dismissal, and
 * a(String) records the failed slot and passes the error on; b() does nothing.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.dsp.DspFailInto;

import org.json.JSONObject;

class InterstitialBaiduListener implements com.baidu.mobads.j {
    InterstitialBaiduListener(InterstitialAdDsp interstitialAdDsp) {
        this.interstitialAdDsp = interstitialAdDsp;
    }

    final InterstitialAdDsp interstitialAdDsp;

    @Override
    public void a() {
        if (interstitialAdDsp.listener != null) {
            interstitialAdDsp.listener.onAdReady();
            interstitialAdDsp.ready = true;
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void a(com.baidu.mobads.i iInterstitialAd) {
        if (interstitialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            interstitialAdDsp.listener.onAdClick(data);
        }
    }

    @Override
    public void c() {
        // Clearing ready first means code run from onAdDismiss already reads it as false.
        interstitialAdDsp.ready = false;
        if (interstitialAdDsp.listener != null) {
            interstitialAdDsp.listener.onAdDismiss();
        }
    }

    @Override
    public void a(String error) {
        // The failed slot is recorded even without a listener; the error text goes into errorCode.
        interstitialAdDsp.config.failedSlots.add(interstitialAdDsp.config.slots.get(interstitialAdDsp.config.slot.getId()));
        if (interstitialAdDsp.listener != null) {
            final DspFailInto failed = new DspFailInto();
            failed.errorCode = error;
            interstitialAdDsp.config.notifyFailed(failed, interstitialAdDsp.listener, interstitialAdDsp.handler);
        }
    }
}
