package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.dsp.DspFailInto;

import java.util.List;

class NativeBaiduListener implements com.baidu.a.a.a.a_2 {
    NativeBaiduListener(NativeAdDsp nativeAdDsp) {
        this.nativeAdDsp = nativeAdDsp;
    }

    final NativeAdDsp nativeAdDsp;

    @Override
    public void a(com.baidu.a.a.d baiduWorkingStatus) {
        // The slot is marked failed before the listener check.
        nativeAdDsp.config.failedSlots.add(nativeAdDsp.config.slots.get(nativeAdDsp.config.slot.getId()));
        if (nativeAdDsp.listener != null) {
            final DspFailInto failed = new DspFailInto();
            // The errorCode is the status name() string.
            failed.errorCode = baiduWorkingStatus.name();
            nativeAdDsp.config.notifyFailed(failed, nativeAdDsp.listener, nativeAdDsp.handler);
        }
    }

    @Override
    public void a(List<com.baidu.a.a.e> list) {
        // A null or empty list goes through the failure callback, so the slot is marked failed and
        // the next entry is tried or the failure reported.
        if (list != null && list.size() > 0) {
            List<AdDspInfo> adDspInfos = NativeAdDsp.toAdInfos(nativeAdDsp.context, list);
            if (nativeAdDsp.listener != null) {
                nativeAdDsp.listener.onNativeReady(adDspInfos);
            }
        } else {
            a(com.baidu.a.a.d.LOAD_AD_FAILED);
        }
    }
}
