/*
 * Enumerates three ad formats: banner, initial and interstitial.
 */
package com.briberex.sdk;

public enum AdFormat {
	Banner, Initial, Interstitial
}
