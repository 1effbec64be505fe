/*
 * Main-looper handler that turns BannerAdDsp's message codes into calls: 0 runs loadAd, 1 runs
 * loadSdkAd, 3 runs notifyFailed, and any other code is ignored.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BannerAdHandler extends Handler {
	final BannerAdDsp dsp;

	BannerAdHandler(BannerAdDsp dsp, Looper looper) {
		super(looper);
		this.dsp = dsp;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// The default dispatch runs first, so a posted Runnable or handleMessage still executes
		// before the switch.
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 0:
			dsp.loadAd();
			break;
		case 1:
			dsp.loadSdkAd();
			break;
		case 3:
			dsp.notifyFailed();
			break;
		default:
			break;
		}
	}
}
