/*
 * Fetches a slot's entry list from BASE_URL on a new thread and answers on the main thread.
 * Success gets a DspConfig built from a non-empty JSON array in a 200 response. Failure gets an
 * error text: "No Data" for a status other than 200 or an empty array, or the exception's text for
 * a network, encoding or JSON error.
 */
package com.briberex.sdk.dsp;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// fetches a slot's config from the DSP server off the main thread, answers on the main thread
public class DspLoader {

	/** The DSP server's address; tests and runs point it at the stub server. */
	public static String BASE_URL = "http://127.0.0.1:8090";

	private final Handler handler;

	public DspLoader(Context context) {
		// Bound to the main looper, so both callbacks run on the UI thread whichever thread does
		// the fetch.
		handler = new Handler(context.getMainLooper());
	}

	public void load(Context context, final String slot, final DspAdListener.DspConfigCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DspConfig config = null;
				String error = "No Data";
				try {
					// The slot name is URL-encoded as UTF-8, so spaces or ampersands in it can't
					// break the query.
					HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "/dsp/config?slot="
							+ URLEncoder.encode(slot, "UTF-8")).openConnection();
					if (connection.getResponseCode() == 200) {
						try (InputStream in = connection.getInputStream()) {
							JSONArray entries = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
							if (entries.length() > 0) {
								config = new DspConfig(entries);
							}
						}
					}
				} catch (Exception e) {
					// Replaces the default text, so a failed connection or a malformed body is
					// reported by its exception text, not as "No Data".
					error = String.valueOf(e);
				}
				// Copied to finals so the posted Runnable can capture them.
				final DspConfig result = config;
				final String msg = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callback.configSuccess(result);
						} else {
							callback.configFail(msg);
						}
					}
				});
			}
		}).start();
	}
}
