/*
 * Drives StartAdActivity under Robolectric against the shared stub server, with one test per
 * start_page ad type and one for the cases that must end the activity without an ad. setUp points
 * three BASE_URL statics at the server before any activity exists. start then rewrites the
 * server's app.adList.start_page list and builds the activity, so the list is in place before
 * setup() runs. Each test then waits through Stub.await, which idles the main looper, until the ad
 * view appears or the activity finishes.
 */
package com.bralelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelio.R;
import com.bralelio.UrlCenter;
import com.briberex.sdk.AdContainerView;
import com.briberex.sdk.dsp.DspLoader;
import com.example.judotaar.services.UrlEncrypt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class StartAdActivityTest {

    @Before
    public void setUp() {
        // The statics are global and shared by every test. They are reset here because the failure
        // case below changes UrlCenter.BASE_URL.
        UrlCenter.BASE_URL = Stub.server().base;
        UrlEncrypt.BASE_URL = Stub.server().base;
        DspLoader.BASE_URL = Stub.server().base;
    }

    /** Starts the start page as the launcher does, with the given ad types as the server's start_page list. */
    private static StartAdActivity start(String... adTypes) {
        JsonArray list = new JsonArray();
        for (String adType : adTypes) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adType", adType);
            list.add(ad);
        }
        // This replaces whatever an earlier call put under start_page in the shared server data,
        // so each activity sees only its own types. Calling start with no arguments gives an empty
        // list.
        Stub.server().data.getAsJsonObject("app").getAsJsonObject("adList").add("start_page", list);
        return Robolectric.buildActivity(StartAdActivity.class).setup().get();
    }

    private static android.view.View firstChild(android.view.View view) {
        // Gives null for a leaf and, through getChildAt(0), for an empty group, so a chained call
        // can be polled before the tree is built.
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : null;
    }

    @Test
    public void addamInterstitialShowsAndItsCloseFinishes() {
        StartAdActivity activity = start("sdk_tameng");
        Stub.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close view is added to the ad layout before the title, so the title is child 1 of
        // the close button's parent.
        ViewGroup ad = (ViewGroup) dialog.findViewById(android.R.id.closeButton).getParent();
        assertEquals("Addam 插屏广告", ((TextView) ad.getChildAt(1)).getText().toString());
        // While the interstitial shows, the back press must leave the activity running. Only the
        // close click, through the dialog's dismiss callback, is expected to finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        dialog.findViewById(android.R.id.closeButton).performClick();
        Stub.await(activity::isFinishing);
    }

    @Test
    public void judotFullScreenShowsInTheContentAndItsCloseFinishes() {
        StartAdActivity activity = start("sdk_judot");
        ViewGroup content = activity.findViewById(R.id.rlStartAdContent);
        Stub.await(() -> content.getChildCount() > 0);
        ViewGroup ad = (ViewGroup) content.getChildAt(0);
        assertEquals("开屏信息流广告", ((TextView) ad.getChildAt(0)).getText().toString());
        // Child 1 of the ad view is its close control. The click finishes the activity
        // synchronously, so the assertion needs no await.
        ad.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dspSplashShowsInTheContentAndFinishesWhenDismissed() {
        StartAdActivity activity = start("sdk_lc");
        ViewGroup content = activity.findViewById(R.id.rlStartAdContent);
        // content > InitialAdDsp > the DSP network's view > the ad's title
        Stub.await(() -> firstChild(firstChild(firstChild(content))) != null);
        assertEquals("开屏广告", ((TextView) firstChild(firstChild(firstChild(content)))).getText().toString());
        assertFalse(activity.isFinishing());
        // Moving the looper clock forward by SPLASH_MILLIS lets the splash timer run out, which
        // dismisses the ad and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdContainerView.SPLASH_MILLIS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListUnknownTypeFailedRequestAndMissingAdFinish() {
        // Four ways to get no ad, each in a new activity: an empty list, a type the activity does
        // not handle, a failing request, and an ad missing from the server data.
        StartAdActivity empty = start();
        Stub.await(empty::isFinishing);
        StartAdActivity unknown = start("sdk_other");
        Stub.await(unknown::isFinishing);
        // The extra path segment makes the request fail. The URL is restored right after, so the
        // last case and other tests still reach the server.
        UrlCenter.BASE_URL = Stub.server().base + "/down";
        StartAdActivity failed = start("sdk_tameng");
        Stub.await(failed::isFinishing);
        UrlCenter.BASE_URL = Stub.server().base;
        JsonObject ads = Stub.server().data.getAsJsonObject("app").getAsJsonObject("ads");
        // Removing the entry makes the SDK load report no ad. The finally block puts it back, so a
        // failed await does not leave the shared data without it.
        JsonElement ad = ads.remove("addam_interstitial");
        try {
            StartAdActivity noAd = start("sdk_tameng");
            Stub.await(noAd::isFinishing);
        } finally {
            ads.add("addam_interstitial", ad);
        }
    }
}
