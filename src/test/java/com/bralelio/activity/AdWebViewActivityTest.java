/*
 * Robolectric tests of AdWebViewActivity against the Stub server. openAd starts the activity with
 * an ad id, user id and token, waits for the web view to load the ad's page and reports that page
 * as finished. The gold icon's drawable resource shows how far the coin countdown has got, and
 * readToEnd drives it through the scroll it needs. The tests cover coins awarded only once per ad,
 * the guide and its two tips, missing server data and a visitor who is not signed in.
 */
package com.bralelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelio.R;
import com.bralelio.UrlCenter;
import com.bralelio.view.ScrollWebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewActivityTest {

    @Before
    public void setUp() {
        // Set before each test so the activity's requests go to the Stub server.
        UrlCenter.BASE_URL = Stub.server().base;
    }

    /** Opens the ad page as the article list does, waits for the ad's page and lets it finish loading. */
    private static AdWebViewActivity openAd(String adId, String userId, String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWebViewActivity.class)
                .putExtra(AdWebViewActivity.KEY_ID, adId)
                .putExtra(AdWebViewActivity.KEY_USER_ID, userId)
                .putExtra(AdWebViewActivity.KEY_TOKEN, token);
        AdWebViewActivity activity = Robolectric.buildActivity(AdWebViewActivity.class, intent).setup().get();
        ScrollWebView webView = activity.findViewById(R.id.webView);
        // The page URL comes from an asynchronous detail request. onPageFinished is then called by
        // hand, because the shadow web view does not load pages itself.
        Stub.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        return activity;
    }

    private static int gold(AdWebViewActivity activity) {
        ImageView gold = activity.findViewById(R.id.ivAdWebGold);
        // Tells the icon's stage by the resource its background drawable was created from.
        return shadowOf(gold.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads on past the first tip, where ad3's countdown stands (1.5 s here) until the page scrolls, until the
     * countdown ends and readAd answers.
     */
    private static void readToEnd(AdWebViewActivity activity) {
        // icon_gold_60 is the stage where the countdown waits for a scroll. After 1.5 s of
        // wall-clock time it must still be at 60, so it does not move on by itself.
        Stub.await(() -> gold(activity) == R.drawable.icon_gold_60);
        long until = System.currentTimeMillis() + 1500;
        Stub.await(() -> System.currentTimeMillis() > until);
        assertEquals(R.drawable.icon_gold_60, gold(activity));
        // A 200 px scroll resumes the countdown. The wait ends when the icon reaches 100, or, for
        // an ad that awards nothing, when no OkGo call is running and the countdown thread has
        // ended.
        activity.findViewById(R.id.webView).scrollTo(0, 200);
        Stub.await(() -> gold(activity) == R.drawable.icon_gold_100
                || OkGo.CLIENT.dispatcher().runningCallsCount() == 0 && !goldThread(activity).isAlive());
        // 1.5 s of main-looper time runs the main-thread messages posted with a delay before the
        // test checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static Thread goldThread(AdWebViewActivity activity) {
        try {
            // mGoldThread is private, so it is read by reflection. A missing field fails the test
            // with an AssertionError.
            java.lang.reflect.Field field = AdWebViewActivity.class.getDeclaredField("mGoldThread");
            field.setAccessible(true);
            return (Thread) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signedInOldUserReadsTheAdForItsCoinsOnce() {
        // The title and landing URL checked next come from the server's detail answer for ad3.
        AdWebViewActivity activity = openAd("ad3", "u_old", "tok_old");
        assertEquals("冬季家电节", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("http://127.0.0.1/landing/ad3", shadowOf((ScrollWebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivAdWebGold).getVisibility());
        readToEnd(activity);
        TextView toast = activity.findViewById(R.id.tvAdWebToast);
        // 15 is the coin count the server's readAd answer gives for ad3.
        assertEquals("15", toast.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());

        // a second reading of the same ad awards nothing
        AdWebViewActivity again = openAd("ad3", "u_old", "tok_old");
        readToEnd(again);
        // The countdown stops at 60 and the toast stays hidden.
        assertEquals(R.drawable.icon_gold_60, gold(again));
        assertEquals(View.GONE, again.findViewById(R.id.tvAdWebToast).getVisibility());
    }

    @Test
    public void experienceUserIsGuidedThroughBothTipsAndTheSecondClick() {
        // Each step brings the next one. Tapping the guide shows the first tip, know hides the
        // guide, and a scroll takes the countdown to 70 with the second tip.
        AdWebViewActivity activity = openAd("ad2", "u_exp", "tok_exp");
        View guide = activity.findViewById(R.id.clAdWebGuide);
        TextView tips = activity.findViewById(R.id.tvAdWebGoldTips);
        View know = activity.findViewById(R.id.tvAdWebKnow);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        Stub.await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("滑动页面，金币继续增加", tips.getText().toString());
        know.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        activity.findViewById(R.id.webView).scrollTo(0, 200);
        Stub.await(() -> gold(activity) == R.drawable.icon_gold_70);
        assertEquals("再点击一次广告内容才能领取金币", tips.getText().toString());
        know.performClick();
        assertEquals(View.GONE, tips.getVisibility());
        // the countdown waits for the second click, which loads another page of the ad
        ScrollWebView webView = activity.findViewById(R.id.webView);
        // A new title reported to the chrome client is how the test loads the second click's page.
        // The countdown thread then ends, and 1 s of looper time lets the icon reach 100 and the
        // toast show 30.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "2");
        Stub.await(() -> !goldThread(activity).isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Stub.await(() -> gold(activity) == R.drawable.icon_gold_100);
        assertEquals("30", ((TextView) activity.findViewById(R.id.tvAdWebToast)).getText().toString());
    }

    @Test
    public void aFailedGuideStillShowsTheAdAndAMissingSecondClickFlagStillAwards() {
        // The test edits the shared server data in place, so each removal is put back in finally
        // for the other tests.
        JsonObject app = Stub.server().data.getAsJsonObject("app");
        // Without tips.oldUser the guide request fails. The ad still shows its title, but the gold
        // icon stays hidden.
        JsonElement tips = app.getAsJsonObject("tips").remove("oldUser");
        try {
            AdWebViewActivity failed = openAd("ad1", "u_old", "tok_old");
            assertEquals("秋季新品限时特惠", ((TextView) failed.findViewById(R.id.toolbarTitle)).getText().toString());
            assertEquals(View.GONE, failed.findViewById(R.id.ivAdWebGold).getVisibility());
        } finally {
            app.getAsJsonObject("tips").add("oldUser", tips);
        }
        // With ad3's secondClickFlag removed, the countdown does not wait for a second click and
        // still awards 15 to the new user.
        JsonElement flag = app.getAsJsonObject("adDetails").getAsJsonObject("ad3").remove("secondClickFlag");
        try {
            AdWebViewActivity activity = openAd("ad3", "u_new", "tok_new");
            readToEnd(activity);
            assertEquals("15", ((TextView) activity.findViewById(R.id.tvAdWebToast)).getText().toString());
        } finally {
            app.getAsJsonObject("adDetails").getAsJsonObject("ad3").add("secondClickFlag", flag);
        }
    }

    @Test
    public void withoutSignInThereIsNoGoldAndBackCloses() {
        // With a null user id and token there is no gold icon, and the toolbar's back finishes the
        // activity.
        AdWebViewActivity activity = openAd("ad1", null, null);
        assertEquals("秋季新品限时特惠", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ivAdWebGold).getVisibility());
        activity.findViewById(R.id.llToolbarBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
