/*
 * Relays events from an AdContainerView to the listener of its InitialAdDsp, firing ready, show,
 * click and dismiss callbacks and routing failures through the shared config. Every event reads
 * listener, config, handler or adView from that one InitialAdDsp, so those fields must be set
 * before the view reports anything.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.view.View;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.dsp.DspFailInto;

import org.json.JSONObject;

class InitialAdDspCallback implements AdContainerView.AdEventListener {
    InitialAdDspCallback(InitialAdDsp initialAdDsp) {
        this.initialAdDsp = initialAdDsp;
    }

    final InitialAdDsp initialAdDsp;
    @Override
    public void onAdReady(AdContainerView adView) {
        //广告加载完毕  显示
        if (initialAdDsp.listener != null) {
            initialAdDsp.listener.onAdReady();
        }
    }

    @Override
    public void onAdShow() {
        if (initialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            initialAdDsp.listener.onAdShow(data);
        }
        //展示
    }

    @Override
    public void onAdClick() {
        if (initialAdDsp.listener != null) {
            final JSONObject data = new JSONObject();
            initialAdDsp.listener.onAdClick(data);
        }
        //点击
    }

    @Override
    public void onAdFail(String s) {
        // The current slot, looked up by its id, is added to failedSlots before the listener check
        // and regardless of its result; the error string goes only into errorCode.
        initialAdDsp.config.failedSlots.add(initialAdDsp.config.slots.get(initialAdDsp.config.slot.getId()));
        if (initialAdDsp.listener != null) {
            DspFailInto failed = new DspFailInto();
            failed.errorCode = s;
            initialAdDsp.config.notifyFailed(failed, initialAdDsp.listener, initialAdDsp.handler);
        }
    }

    @Override
    public void onAdDismiss(String s) {
        // The view is hidden before onAdsDismissed runs, so the listener never sees it still
        // visible.
        initialAdDsp.adView.setVisibility(View.GONE);
        if (initialAdDsp.listener != null) {
            initialAdDsp.listener.onAdsDismissed();
        }
    }
}
