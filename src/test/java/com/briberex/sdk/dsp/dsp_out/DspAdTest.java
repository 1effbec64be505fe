/*
 * Exercises InitialAdDsp, BannerAdDsp, InterstitialAdDsp and NativeAdDsp against slot
 * configurations served by the stub server. Every listener appends a fixed event name to the
 * shared events list, and native ads go into nativeAds, so a test checks callback order by
 * comparing that list. setUp points DspLoader.BASE_URL at the server and builds a new Activity.
 * Loads answer asynchronously, so tests poll with Stub.await before checking results. The fallback
 * and failure tests also read the loader's config to see which platforms and slots were marked as
 * failed.
 */
package com.briberex.sdk.dsp.dsp_out;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.NativeSize;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.DspLoader;
import com.briberex.sdk.dsp.DspPlatform;
import com.qq.e.ads.banner.BannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class DspAdTest {

    /**
     * JUnit makes a new test instance for each test method, so events and nativeAds never carry
     * over between tests.
     */
    private final List<String> events = new ArrayList<>();
    private final List<AdDspInfo> nativeAds = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        DspLoader.BASE_URL = Stub.server().base;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashShowsTheSlotsAdUntilDismissed() {
        // The container becomes the content view before the splash is added to it, so the ad's
        // view is attached to the activity's window.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        InitialAdDsp dsp = new InitialAdDsp(activity, container, new InitialAdDsp.InitialAdDspListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(DspFailInto fail) { events.add("failed"); }
            public void onAdClick(JSONObject data) { events.add("click"); }
            public void onAdShow(JSONObject data) { events.add("show"); }
            public void onAdsDismissed() { events.add("dismissed"); }
        });
        dsp.loadInitial("YOUR_LC_AD_SLOT_ID");
        container.addView(dsp);
        Stub.await(() -> events.contains("show"));
        assertEquals("开屏广告", ((TextView) dsp.adView.getChildAt(0)).getText().toString());
        // Idling SPLASH_MILLIS of looper time lets the splash timer fire. Afterwards dismissed
        // must follow show and the ad view must be hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdContainerView.SPLASH_MILLIS));
        assertEquals(Arrays.asList("ready", "show", "dismissed"), events);
        assertEquals(View.GONE, dsp.adView.getVisibility());
    }

    @Test
    public void gdtBannerLoadsOnceBannerViewHasItsCore() {
        BannerAdDsp dsp = new BannerAdDsp(activity, bannerListener());
        dsp.loadBanner("dsp_banner");
        Stub.await(() -> events.contains("show"));
        // Only ready and show are expected, with no failure before them. adView is then the
        // BannerView, and its first child is the ad title.
        assertEquals(Arrays.asList("ready", "show"), events);
        assertEquals("广点通横幅", ((TextView) ((BannerView) dsp.adView).getChildAt(0)).getText().toString());
    }

    @Test
    public void interstitialShowsWhenReadyAndIsNoLongerReadyAfterClose() {
        InterstitialAdDsp dsp = new InterstitialAdDsp(activity, interstitialListener());
        dsp.loadInterstitial("dsp_interstitial");
        // The show call comes only once idReady is true. ready and show are asserted right after
        // it without an await, so the show callback runs inside showInterstitialAd.
        Stub.await(dsp::idReady);
        dsp.showInterstitialAd();
        assertEquals(Arrays.asList("ready", "show"), events);
        // Dismissing the dialog and idling the looper delivers the close. The ad is then spent, so
        // idReady is false and the third event is dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertFalse(dsp.idReady());
        assertEquals("dismissed", events.get(2));
    }

    @Test
    public void nativeAdForwardsClicksOnlyAfterExposure() {
        NativeAdDsp dsp = new NativeAdDsp(activity, new NativeSize(340, 480), nativeListener());
        dsp.loadNative("s0031001");
        Stub.await(() -> !nativeAds.isEmpty());
        AdDspInfo info = nativeAds.get(0);
        assertEquals("信息流广告", info.getTitle());
        View view = new View(activity);
        // A click before onExposured must have no effect: no event and no started activity.
        info.onClicked(view);
        assertEquals(Collections.emptyList(), events);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After exposure, the same click reports show and then click, and starts an activity for
        // the ad's landing link.
        info.onExposured(view);
        info.onClicked(view);
        assertEquals(Arrays.asList("show", "click"), events);
        assertEquals("http://127.0.0.1/landing/dsp_native", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedFirstEntryFallsBackToTheNextPlatformAndLoadsIt() {
        BannerAdDsp dsp = new BannerAdDsp(activity, bannerListener());
        dsp.loadBanner("dsp_fallback");
        Stub.await(() -> events.contains("show"));
        assertEquals(Arrays.asList("ready", "show"), events);
        // The slot's first entry fails, so its platform is added to failedPlatforms and
        // config.platform moves to the next entry, whose view is an AdContainerView.
        assertTrue(dsp.config.failedPlatforms.contains(DspPlatform.GDT));
        assertEquals(DspPlatform.Jesgoo, dsp.config.platform);
        assertTrue(dsp.adView instanceof AdContainerView);
    }

    @Test
    public void failuresWithNothingLeftToTryReachOnAdFailed() {
        // every entry of the slot fails
        NativeAdDsp nativeDsp = new NativeAdDsp(activity, new NativeSize(340, 480), nativeListener());
        nativeDsp.loadNative("dsp_none");
        Stub.await(() -> events.contains("failed"));
        // Both entries of dsp_none must be recorded in failedSlots once onAdFailed has fired.
        assertEquals(2, nativeDsp.config.failedSlots.size());
        // no config for the slot
        events.clear();
        new InterstitialAdDsp(activity, interstitialListener()).loadInterstitial("dsp_unknown");
        Stub.await(() -> events.contains("failed"));
        // the platform throws: GDT's banner needs an activity
        events.clear();
        // The application context is passed instead of an activity. The resulting error has to
        // reach onAdFailed, with no ready or show event before it.
        new BannerAdDsp(activity.getApplication(), bannerListener()).loadBanner("dsp_banner");
        Stub.await(() -> events.contains("failed"));
        assertEquals(Collections.singletonList("failed"), events);
        // the entry names no platform (id 0)
        events.clear();
        new NativeAdDsp(activity, new NativeSize(340, 480), nativeListener()).loadNative("dsp_platform0");
        Stub.await(() -> events.contains("failed"));
        assertEquals(Collections.singletonList("failed"), events);
    }

    /**
     * The listener factories write into this test's events list. Each callback records only its
     * name and drops the JSON payload.
     */
    private BannerAdDsp.BannerAdDspListener bannerListener() {
        return new BannerAdDsp.BannerAdDspListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(DspFailInto fail) { events.add("failed"); }
            public void onAdClick(JSONObject data) { events.add("click"); }
            public void onAdShow(JSONObject data) { events.add("show"); }
        };
    }

    private InterstitialAdDsp.InterAdDspListener interstitialListener() {
        return new InterstitialAdDsp.InterAdDspListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(DspFailInto fail) { events.add("failed"); }
            public void onAdClick(JSONObject data) { events.add("click"); }
            public void onAdShow(JSONObject data) { events.add("show"); }
            public void onAdDismiss() { events.add("dismissed"); }
        };
    }

    private NativeAdDsp.NativeAdDspListener nativeListener() {
        return new NativeAdDsp.NativeAdDspListener() {
            // onNativeReady stores the ads instead of logging an event, so native tests wait on
            // nativeAds rather than on events.
            public void onNativeReady(List<AdDspInfo> ads) { nativeAds.addAll(ads); }
            public void onNativeViewReady(List<View> views) { events.add("views"); }
            public void onNativeViewClose() { events.add("closed"); }
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(DspFailInto fail) { events.add("failed"); }
            public void onAdClick(JSONObject data) { events.add("click"); }
            public void onAdShow(JSONObject data) { events.add("show"); }
        };
    }
}
