/*
 * Holds a slot's config as a list of entries, each naming a platform, an app id and a position id,
 * and keeps the current entry in slot. Its public fields mirror that entry. Callers record
 * failures in failedSlots or failedPlatforms, then call notifyFailed. That call switches to the
 * first entry, in list order, that neither set excludes. Only when none is left does it report
 * onAdFailed.
 */
package com.briberex.sdk.dsp;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// a slot's config: its ordered entries, the current one and those that failed
public class DspConfig {

	public DspPlatform platform;
	public String appId;
	public String posId;
	public int retryCount = 0;
	public Slot slot;
	public final List<Slot> slots = new ArrayList<Slot>();
	public final Set<Slot> failedSlots = new HashSet<Slot>();
	public final Map<Integer, DspPlatform> platformById = new HashMap<Integer, DspPlatform>();
	public final Set<DspPlatform> failedPlatforms = new HashSet<DspPlatform>();

	public DspConfig(JSONArray entries) throws JSONException {
		for (DspPlatform p : DspPlatform.values()) {
			platformById.put(p.getId(), p);
		}
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// A platform id that no DspPlatform has maps to null here.
			slots.add(new Slot(i, platformById.get(entry.getInt("platform")),
					entry.optString("appId"), entry.optString("posId")));
		}
		// Entries must be non-empty, or this throws; DspLoader only builds a config from a
		// non-empty array.
		use(slots.get(0));
	}

	private void use(Slot s) {
		slot = s;
		platform = s.platform;
		appId = s.appId;
		posId = s.posId;
	}

	// the caller has marked the current slot failed: load the next entry not yet failed, else report the failure
	public void notifyFailed(DspFailInto fail, DspAdListener listener, Handler handler) {
		// The scan starts at the front each time, so list order is priority. Example: with [A
		// Baidu, B GDT, C Baidu], A failed and Baidu in failedPlatforms, B is chosen. If B has
		// also failed, C is skipped for its platform and the failure is reported.
		for (Slot next : slots) {
			if (!failedSlots.contains(next) && !failedPlatforms.contains(next.platform)) {
				// The fields switch before the handler is signalled, so whatever handles message 0
				// sees the new entry.
				use(next);
				retryCount++;
				handler.sendEmptyMessage(0);
				return;
			}
		}
		listener.onAdFailed(fail);
	}

	// the caller has marked the current platform failed
	public void handleFail(DspFailInto fail, DspAdListener listener, Handler handler) {
		notifyFailed(fail, listener, handler);
	}

	/**
	 * Slot keeps Object's equals and hashCode, so failedSlots matches the same Slot instances from
	 * slots, not equal-looking copies.
	 */
	public static class Slot {
		final int id;
		final DspPlatform platform;
		final String appId;
		final String posId;

		Slot(int id, DspPlatform platform, String appId, String posId) {
			this.id = id;
			this.platform = platform;
			this.appId = appId;
			this.posId = posId;
		}

		public int getId() {
			return id;
		}
	}
}
