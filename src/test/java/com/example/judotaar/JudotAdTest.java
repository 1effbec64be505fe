/*
 * Tests the JudotAd entry points against the stub server's JudotService. JudotService records
 * every request it receives in RECEIVED, as a map holding the path and the parameters. setUp
 * clears that record, opens a new Activity and sets the app key that later requests must carry.
 * Tests trigger ads through getOpenView or getView and then wait for the fragment tagged "1" or
 * for the loaded view. received then polls until the expected request appears. first finds views
 * in a fragment's tree, and started collects the countdown threads a fragment leaves running so a
 * test can wait for them to end.
 */
package com.example.judotaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.judotaar.adcontrol.AppCac;
import com.example.judotaar.fragments.BannerFragment;
import com.example.judotaar.fragments.CenterFragment;
import com.example.judotaar.fragments.EmbedFragment;
import com.example.judotaar.fragments.FullFragment;
import com.example.judotaar.services.UrlEncrypt;
import com.mc.ra.a.IMcSuccessBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.JudotService;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class JudotAdTest {

    private Activity activity;

    @Before
    public void setUp() {
        UrlEncrypt.BASE_URL = Stub.server().base;
        JudotService.RECEIVED.clear();
        activity = open();
        // Requests are matched below on appkey=key-test, so this key must be set before any ad
        // call.
        JudotAd.getInstance().setAppKey(activity, "key-test");
    }

    @Test
    public void setAppKeyAddsDeviceDataToRequests() {
        JudotAd.getInstance().getOpenView(activity, android.R.id.content, ADTyp.MESSAGE_SMALL_IMG, true);
        // received returns the whole matching request, so parameters it did not match on, such as
        // product and model, can be compared with the device's Build values.
        Map<String, String> request = received("/judot/ad", "type", "4", "appkey", "key-test");
        assertEquals(Build.PRODUCT, request.get("product"));
        assertEquals(Build.MODEL, request.get("model"));
        received("/judot/upload", "msg", "1121", "flag", "1", "adid", "jd_small", "type", "4");
    }

    @Test
    public void getOpenViewShowsEachTypeInItsFragment() {
        // type, fragment, ad id, click flag and type reported, show reported
        Object[][] cases = {
                {ADTyp.BANNER, BannerFragment.class, "jd_banner", "0", "2", false},
                {ADTyp.MESSAGE_SMALL_IMG, EmbedFragment.class, "jd_small", "0", "4", true},
                {ADTyp.MESSAGE_BIG_IMG, CenterFragment.class, "jd_big", "0", "7", true},
                {ADTyp.FULL_SCREEN, FullFragment.class, "jd_full", "0", "7", false}};
        // Each case opens its own activity, so the fragment tagged "1" left by one case cannot be
        // found by the next. c[5] decides whether a show request is awaited: false for BANNER and
        // FULL_SCREEN.
        for (Object[] c : cases) {
            Activity a = open();
            JudotAd.getInstance().getOpenView(a, android.R.id.content, (int) c[0], true);
            Stub.await(() -> a.getFragmentManager().findFragmentByTag("1") != null);
            Fragment fragment = a.getFragmentManager().findFragmentByTag("1");
            assertEquals(c[1], fragment.getClass());
            // The image loads asynchronously, so the test waits for its drawable before clicking.
            // The click target is the first clickable non-button view, which skips a close button.
            ImageView image = (ImageView) first(fragment.getView(), ImageView.class);
            Stub.await(() -> image.getDrawable() != null);
            if ((boolean) c[5]) {
                received("/judot/upload", "msg", "1121", "flag", "1", "adid", (String) c[2], "type", (String) c[4]);
            }
            first(fragment.getView(), null).performClick();
            // The click must start an activity whose data is the landing path ending in the ad's
            // id, for example ending in jd_banner for the banner case.
            assertEquals("http://127.0.0.1/landing/" + c[2], shadowOf(a).getNextStartedActivity().getDataString());
            // The click request repeats the ad id and type code but carries the flag from column
            // 3, which is "0" in every case here.
            received("/judot/upload", "msg", "1121", "flag", (String) c[3], "adid", (String) c[2], "type", (String) c[4]);
        }
    }

    @Test
    public void statisticsReachTheServer() {
        // The three calls are made back to back. received searches the whole record each time, so
        // the order in which the requests arrive does not matter.
        JudotAd.getInstance().uploadShow(activity);
        JudotAd.getInstance().uploadShowCLick(activity, "c8", ADTyp.BANNER);
        JudotAd.getInstance().uploadShows(activity, "s8", ADTyp.FULL_SCREEN);
        // uploadShow carries only the app key. The other two send the given id with flag 0 and
        // flag 1, with BANNER as type 2 and FULL_SCREEN as type 7, as in the table above.
        received("/judot/upload", "msg", "1116", "flag", "0", "appkey", "key-test");
        received("/judot/upload", "msg", "1121", "flag", "0", "adid", "c8", "type", "2");
        received("/judot/upload", "msg", "1121", "flag", "1", "adid", "s8", "type", "7");
    }

    @Test
    public void setSwitchFillsLyMergedPerType() {
        AppCac.getInstance().setSwitch();
        // Waits until getly(ADTyp.BANNER) turns true after setSwitch. The other types are then
        // checked against the server's switch answer.
        Stub.await(() -> Ly.getInstance().getly(ADTyp.BANNER));
        assertTrue(Ly.getInstance().getly(ADTyp.MESSAGE_SMALL_IMG));
        assertTrue(Ly.getInstance().getly(ADTyp.FULL_SCREEN));
        assertFalse(Ly.getInstance().getly(ADTyp.MESSAGE_BIG_IMG));
        assertFalse(Ly.getInstance().getly(ADTyp.hongbaoAd));
        assertFalse(Ly.getInstance().getly(ADTyp.MESSAGE_IMGS));
        // A map holding only the banne key must turn BANNER off while MESSAGE_SMALL_IMG keeps its
        // earlier value.
        Ly.getInstance().getAdData(Collections.singletonMap("banne", "N"));
        assertFalse(Ly.getInstance().getly(ADTyp.BANNER));
        assertTrue(Ly.getInstance().getly(ADTyp.MESSAGE_SMALL_IMG));
        // a switch answer without the video field
        Ly.getInstance().getAdData(Collections.singletonMap("video", null));
        assertFalse(Ly.getInstance().getly(ADTyp.VIDEO));
    }

    @Test
    public void getViewHandsOverTheViewAndReportsTheShow() {
        // The one-element array lets the anonymous callback hand the view back, because a captured
        // local must be effectively final.
        View[] loaded = new View[1];
        JudotAd.getInstance().getView(activity, ADTyp.MESSAGE_BIG_IMG, false, new IMcSuccessBack() {
            @Override
            public void OnSuccess(String str) {
            }

            @Override
            public void onError(String str) {
            }

            @Override
            public void OnLoadAd(View view) {
                loaded[0] = view;
            }

            @Override
            public void onClick(String str) {
            }
        });
        Stub.await(() -> loaded[0] != null);
        // getView's show request carries type 5 and, unlike the getOpenView requests above, no
        // adid parameter.
        assertFalse(received("/judot/upload", "msg", "1121", "flag", "1", "type", "5").containsKey("adid"));
    }

    @Test
    public void centerAndFullFragmentsCloseByTheirCount() {
        // This snapshot of live threads lets started pick out only the countdown threads that the
        // fragments create during this test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity center = open();
        Activity full = open();
        JudotAd.getInstance().getOpenView(center, android.R.id.content, ADTyp.MESSAGE_BIG_IMG, true);
        JudotAd.getInstance().getOpenView(full, android.R.id.content, ADTyp.FULL_SCREEN, true);
        Stub.await(() -> center.getFragmentManager().findFragmentByTag("1") != null
                && full.getFragmentManager().findFragmentByTag("1") != null);
        Button button = (Button) first(center.getFragmentManager().findFragmentByTag("1").getView(), Button.class);
        // The close button starts hidden and must become visible with 15 left on the center ad's
        // count.
        assertEquals(View.GONE, button.getVisibility());
        Stub.await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("关闭(15)", button.getText().toString());
        List<Thread> countdown = started(before, CenterFragment.class);
        // The full-screen fragment must remove itself first. The center fragment stays until its
        // count has passed 5 and reached 0.
        Stub.await(() -> full.getFragmentManager().findFragmentByTag("1") == null);
        Stub.await(() -> button.getText().toString().equals("关闭(5)"));
        Stub.await(() -> button.getText().toString().equals("关闭(0)"));
        // Reaching 0 does not remove the fragment at once. The next awaits wait for its removal
        // and then for every countdown thread to end.
        assertNotNull(center.getFragmentManager().findFragmentByTag("1"));
        Stub.await(() -> center.getFragmentManager().findFragmentByTag("1") == null);
        Stub.await(() -> countdown.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void fullFragmentCountsOnItsButtonAndEndsItsCountOnClose() {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        JudotAd.getInstance().getOpenView(activity, android.R.id.content, ADTyp.FULL_SCREEN, true);
        Stub.await(() -> activity.getFragmentManager().findFragmentByTag("1") != null);
        Button button = (Button) first(activity.getFragmentManager().findFragmentByTag("1").getView(), Button.class);
        assertEquals(View.GONE, button.getVisibility());
        Stub.await(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(button.getText().toString().startsWith("关闭("));
        List<Thread> countdown = started(before, FullFragment.class);
        // Clicking closes the fragment before its count runs out. The test then checks that the
        // countdown threads stop instead of running on.
        button.performClick();
        Stub.await(() -> activity.getFragmentManager().findFragmentByTag("1") == null);
        Stub.await(() -> countdown.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void unknownTypeRequestsNothingAndProtogenesisShowsNothing() throws InterruptedException {
        JudotAd.getInstance().getOpenView(activity, android.R.id.content, ADTyp.VIDEO, true);
        JudotAd.getInstance().getOpenView(activity, android.R.id.content, ADTyp.PROTOGENESIS, true);
        // Across the two calls, exactly one request may reach the server, and it must carry type
        // 30. The size assertion below enforces that count.
        received("/judot/ad", "type", "30");
        // Sleeping in real time gives background work a chance to answer before the looper is
        // drained, so a late fragment would still be caught.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("1"));
        assertEquals(1, JudotService.RECEIVED.size());
    }

    private static Activity open() {
        // setup() takes the activity through create, start and resume, so fragments can be added
        // to android.R.id.content right away.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first view of the tree of that class, or with null the first clickable view that is no button. */
    private static View first(View view, Class<?> type) {
        // Breadth-first: children are appended while the index loop runs, so the loop visits views
        // level by level and returns the shallowest match.
        List<View> queue = new ArrayList<>(Collections.singletonList(view));
        for (int i = 0; i < queue.size(); i++) {
            View v = queue.get(i);
            if (type != null ? type.isInstance(v) : v.hasOnClickListeners() && !(v instanceof Button)) {
                return v;
            }
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
                queue.add(((ViewGroup) v).getChildAt(j));
            }
        }
        throw new AssertionError("no " + type);
    }

    /** The threads not in before that run code of the class, at least one. */
    private static List<Thread> started(Set<Thread> before, Class<?> type) {
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            // A thread counts if it was not alive in the snapshot and any frame of its stack is in
            // the class or a nested one. Nested names such as CenterFragment$1 start with the
            // class name.
            if (!before.contains(thread) && Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith(type.getName()))) {
                found.add(thread);
            }
        });
        // Fails unless at least one such thread is running at the moment of the call.
        assertFalse(found.isEmpty());
        return found;
    }

    /** Waits for a request of the path with these parameters at the stub server and answers it. */
    private static Map<String, String> received(String path, String... pairs) {
        // The array carries the match out of the lambda. It is a raw Map because Java cannot
        // create an array of a parameterised type.
        Map<String, String>[] found = new Map[1];
        // Each poll scans all of RECEIVED, so a matching request that arrived earlier also counts.
        Stub.await(() -> {
            for (Map<String, String> request : JudotService.RECEIVED) {
                boolean all = path.equals(request.get("path"));
                for (int i = 0; i < pairs.length; i += 2) {
                    // pairs alternates names and values, for example
                    // "type","4","appkey","key-test". A parameter the request lacks gives null,
                    // and the equals check then fails.
                    all &= pairs[i + 1].equals(request.get(pairs[i]));
                }
                if (all) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
