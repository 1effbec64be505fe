/*
 * Relays BannerView events to BannerAdDsp's listener: receipt becomes onAdReady, while exposure
 * and click become onAdShow and onAdClick with an empty JSONObject, since these callbacks carry no
 * data. onNoAD marks the current platform failed and hands the error code and message, with
 * dsp.handler, to config.handleFail.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.dsp.DspFailInto;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

class BannerGdtListener extends AbstractBannerADListener {
	final BannerAdDsp dsp;
	BannerGdtListener(BannerAdDsp dsp){
		this.dsp = dsp;
	}
	
	@Override
	public void onADExposure() {
		if(dsp.listener != null){
			JSONObject object = new JSONObject();
			dsp.listener.onAdShow(object);
		}
		
	}

	@Override
	public void onADReceiv() {
		if(dsp.listener != null){
			dsp.listener.onAdReady();
		}
	}
	
	@Override
	public void onNoAD(AdError error) {
		// Recorded before the listener check, so the platform stays marked failed even with no
		// listener.
		dsp.config.failedPlatforms
				.add(dsp.config.platformById
						.get(dsp.config.platform.getId()));		
		if(dsp.listener != null){
			DspFailInto dspError = new DspFailInto();
			// The numeric code is turned into text by concatenation: code 5004 becomes "5004".
			dspError.errorCode = ""+error.getErrorCode();
			dspError.errorMsg = error.getErrorMsg();
			dsp.config.handleFail(dspError, dsp.listener, dsp.handler);
		}
	}

	@Override
	public void onADClicked() {
		if(dsp.listener != null){
			JSONObject object = new JSONObject();
			dsp.listener.onAdClick(object);
		}
	}
}
