/*
 * Relays AdContainerView banner events to BannerAdDsp's listener: show and click pass an empty
 * JSONObject, and dismissals are ignored. onAdFail marks the current platform failed before
 * calling config.handleFail with dsp.handler, as the other banner listeners do.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.dsp.DspFailInto;

import org.json.JSONObject;

class BannerSdkListener implements AdContainerView.AdEventListener {
	final BannerAdDsp dsp;

	BannerSdkListener(BannerAdDsp dsp) {
		this.dsp = dsp;
	}

	@Override
	public void onAdClick() {
		if (dsp.listener != null) {
			JSONObject object = new JSONObject();
			dsp.listener.onAdClick(object);
		}
	}

	@Override
	public void onAdDismiss(String reason) {

	}

	@Override
	public void onAdFail(String error) {
		// Recorded before the listener check, so the platform stays marked failed even with no
		// listener.
		dsp.config.failedPlatforms.add(dsp.config.platformById.get(dsp.config.platform
				.getId()));
		if (dsp.listener != null) {
			DspFailInto dspError = new DspFailInto();
			dspError.errorMsg = error;
			dsp.config.handleFail(dspError, dsp.listener, dsp.handler);
		}
	}

	@Override
	public void onAdReady(AdContainerView ad) {
		if (dsp.listener != null) {
			dsp.listener.onAdReady();
		}
	}

	@Override
	public void onAdShow() {
		if (dsp.listener != null) {
			JSONObject object = new JSONObject();
			dsp.listener.onAdShow(object);
		}
	}
}
