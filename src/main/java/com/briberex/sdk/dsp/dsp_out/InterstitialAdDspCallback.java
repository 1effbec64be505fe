/*
 * Adapts AdContainerView events to an InterstitialAdDsp, forwarding ready, show, click and dismiss
 * to its listener and keeping its ready flag in step: true after a load, false after dismissal.
 * Failures record the current slot in failedSlots and hand a DspFailInto to config.notifyFailed
 * with the listener and handler.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.view.View;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.dsp.DspFailInto;

import org.json.JSONObject;

class InterstitialAdDspCallback implements AdContainerView.AdEventListener {
    InterstitialAdDspCallback(InterstitialAdDsp interstitialAdDsp) {
        this.interstitialAdDsp = interstitialAdDsp;
    }

    final InterstitialAdDsp interstitialAdDsp;

    @Override
    public void onAdReady(AdContainerView adView) {
        //广告加载完毕  显示
        if (interstitialAdDsp.listener != null) {
            interstitialAdDsp.listener.onAdReady();
            // ready is set only inside the listener check, after onAdReady has returned.
            interstitialAdDsp.ready = true;
        }
    }

    @Override
    public void onAdShow() {
        if (interstitialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            interstitialAdDsp.listener.onAdShow(data);
        }
        //展示
    }

    @Override
    public void onAdClick() {
        if (interstitialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            interstitialAdDsp.listener.onAdClick(data);
        }
        //点击
    }

    @Override
    public void onAdFail(String s) {
        // The slot is marked failed whether or not a listener exists; only the notification
        // depends on it.
        interstitialAdDsp.config.failedSlots.add(interstitialAdDsp.config.slots.get(interstitialAdDsp.config.slot.getId()));
        if (interstitialAdDsp.listener != null) {
            DspFailInto failed = new DspFailInto();
            failed.errorCode = s;
            interstitialAdDsp.config.notifyFailed(failed, interstitialAdDsp.listener, interstitialAdDsp.handler);
        }
    }

    @Override
    public void onAdDismiss(String s) {
        //结束
        interstitialAdDsp.ready = false;
        if (interstitialAdDsp.listener != null) {
            interstitialAdDsp.listener.onAdDismiss();
        }
        // adObject must hold the AdContainerView here, otherwise the cast throws after the
        // listener has already been told of the dismissal.
        AdContainerView adView = (AdContainerView) interstitialAdDsp.adObject;
        adView.setVisibility(View.GONE);
    }
}
