/*
 * Carries a failure's error code and message, both as text, to onAdFailed.
 */
package com.briberex.sdk.dsp;

public class DspFailInto {

	public String errorCode;
	public String errorMsg;
}
