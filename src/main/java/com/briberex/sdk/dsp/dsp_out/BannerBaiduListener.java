/*
 * Relays the d_2 callbacks of a banner to BannerAdDsp's listener: readiness, and the show and
 * click callbacks with their JSONObject payload. The String-error callback marks the current
 * platform failed in config.failedPlatforms and passes the message with dsp.handler to
 * config.handleFail.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.baidu.mobads.c_2;
import com.baidu.mobads.d_2;
import com.briberex.sdk.dsp.DspFailInto;

import org.json.JSONObject;

class BannerBaiduListener implements d_2 {
	final BannerAdDsp dsp;
	BannerBaiduListener(BannerAdDsp dsp){
		this.dsp = dsp;
	}

	@Override
	public void a(c_2 view) {
		if(dsp.listener != null){
			dsp.listener.onAdReady();
		}
	}
	
	@Override
	public void a(String error) {
		// The platform is recorded as failed even without a listener; handleFail only runs when a
		// listener exists.
		dsp.config.failedPlatforms
				.add(dsp.config.platformById
						.get(dsp.config.platform.getId()));	
		if(dsp.listener != null){
			DspFailInto dspError = new DspFailInto();
			dspError.errorMsg = error;
			dsp.config.handleFail(dspError, dsp.listener, dsp.handler);
		}
	}

	@Override
	public void a(JSONObject ad) {
		if(dsp.listener != null){
			dsp.listener.onAdShow(ad);
		}
	}

	@Override
	public void a() {
		
	}

	@Override
	public void b(JSONObject ad) {
		if(dsp.listener != null){
			dsp.listener.onAdClick(ad);
		}
	}

	@Override
	public void c(JSONObject ad) {
		
	}
	
}
