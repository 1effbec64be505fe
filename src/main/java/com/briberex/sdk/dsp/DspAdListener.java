/*
 * Callbacks for an ad load: ready, failed, click and show, plus a nested callback through which
 * DspLoader reports a fetched config or an error text.
 */
package com.briberex.sdk.dsp;

import org.json.JSONObject;

public interface DspAdListener {

	void onAdReady();

	void onAdFailed(DspFailInto fail);

	void onAdClick(JSONObject data);

	void onAdShow(JSONObject data);

	interface DspConfigCallback {

		void configSuccess(DspConfig config);

		void configFail(String error);
	}
}
