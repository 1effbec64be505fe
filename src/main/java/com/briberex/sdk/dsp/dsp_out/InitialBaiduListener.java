/*
 * Relays the com.baidu.mobads.l callbacks of a start ad to InitialAdDsp's listener: presentation,
 * dismissal and click, the last with an empty JSONObject. The String-error callback marks the
 * current platform failed and calls onAdFailed directly, without going through config.handleFail.
 */
package com.briberex.sdk.dsp.dsp_out;

import com.briberex.sdk.dsp.DspFailInto;

import org.json.JSONObject;

class InitialBaiduListener implements com.baidu.mobads.l {
	final InitialAdDsp dsp;
	InitialBaiduListener(InitialAdDsp dsp){
		this.dsp = dsp;
	}

	@Override
	public void a() {
		if(dsp.listener != null){
			dsp.listener.onAdPresent();
		}
	}

	@Override
	public void a(String error) {
		// Recorded before the listener check, so the platform stays marked failed even with no
		// listener.
		dsp.config.failedPlatforms
				.add(dsp.config.platformById
						.get(dsp.config.platform.getId()));
		if(dsp.listener != null){
			DspFailInto dspError = new DspFailInto();
			// The error text is stored in errorCode, and errorMsg keeps its default.
			dspError.errorCode = error;
			dsp.listener.onAdFailed(dspError);
		}
	}

	@Override
	public void b() {
		if(dsp.listener != null){
			dsp.listener.onAdsDismissed();
		}
	}

	@Override
	public void c() {
		if(dsp.listener != null){
			JSONObject object = new JSONObject();
			dsp.listener.onAdClick(object);
		}
	}
	
}
