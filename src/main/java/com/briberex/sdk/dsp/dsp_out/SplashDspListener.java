/*
 * Forwards splash ad events from SplashADListener to the listener of an InitialAdDsp: present
 * becomes onAdShow, click onAdClick, dismissal onAdsDismissed, and each countdown tick passes its
 * remaining milliseconds to onADTick. A missing ad records the current slot as failed, logs the
 * error and reports it via config.notifyFailed.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.util.Log;

import com.briberex.sdk.dsp.DspFailInto;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

class SplashDspListener implements SplashADListener {
    SplashDspListener(InitialAdDsp initialAdDsp) {
        this.initialAdDsp = initialAdDsp;
    }

    final InitialAdDsp initialAdDsp;

    @Override
    public void onADDismissed() {
        if (initialAdDsp.listener != null) {
            initialAdDsp.listener.onAdsDismissed();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        initialAdDsp.config.failedSlots.add(initialAdDsp.config.slots.get(initialAdDsp.config.slot.getId()));
        // The log entry is written before the listener check, so failures show up even with no
        // listener; message and code are separated by two spaces.
        Log.d("InitialAdDsp","onNoAD: " + adError.getErrorMsg()+"  "+adError.getErrorCode());
        if (initialAdDsp.listener != null) {
            final DspFailInto failed = new DspFailInto();
            // String.valueOf makes a null message the text "null", and the code below becomes its
            // decimal string.
            failed.errorMsg = String.valueOf(adError.getErrorMsg());
            failed.errorCode = adError.getErrorCode() + "";
            initialAdDsp.config.notifyFailed(failed, initialAdDsp.listener, initialAdDsp.handler);
        }
    }

    @Override
    public void onADPresent() {
        if (initialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            initialAdDsp.listener.onAdShow(data);
        }
    }

    @Override
    public void onADClicked() {
        if (initialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            initialAdDsp.listener.onAdClick(data);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (initialAdDsp.listener != null) {
            initialAdDsp.listener.onADTick(millisUntilFinished);
        }
    }
}
