/*
 * Robolectric tests of ChargeActivity against the Stub server, with a sticky battery broadcast of
 * level 85 out of 100. Each test saves a native ad id in ChargeHelper's preferences and then
 * starts the activity. The tests check the clock, date and battery text, and the ad card that
 * takes the wave's place until it is closed. They also check that the unlock view finishes the
 * activity, and that the unlock text drags with the finger and snaps back. Views are found by
 * resource name through ResourceHelper rather than through R.
 */
package com.ak.android.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ak.android.charge.util.ChargeHelper;
import com.ak.android.charge.util.DateFormatter;
import com.ak.android.charge.util.ResourceHelper;
import com.ak.android.charge.view.UnlockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    @Before
    public void setUp() {
        // The wave animates forever: frames only come when the clock is advanced.
        ShadowChoreographer.setPaused(true);
        // Started before any activity, because the ad request goes out while the activity is being
        // set up.
        Stub.server();
        Application app = RuntimeEnvironment.getApplication();
        // Level 85 of scale 100 is what the percent text must show as "85%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * commit writes the ad id synchronously before setup() creates, starts and resumes the
     * activity.
     */
    private static ChargeActivity start(String adId) {
        RuntimeEnvironment.getApplication().getSharedPreferences(ChargeHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ChargeHelper.KEY_NATIVE_AD_ID, adId).commit();
        return Robolectric.buildActivity(ChargeActivity.class).setup().get();
    }

    private static View view(ChargeActivity activity, String name) {
        return activity.findViewById(ResourceHelper.getResourceId(activity, name, "id"));
    }

    private static String text(ChargeActivity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    @Test
    public void showsTimeBatteryAndAdThenUnlocks() throws Exception {
        // ak_charge is a position the server answers with an ad. The card becomes visible only
        // when that asynchronous request returns, hence the wait.
        ChargeActivity activity = start("ak_charge");
        View ad = view(activity, "ak_chargead_content");
        Stub.await(() -> ad.getVisibility() == View.VISIBLE);

        // The time must be two two-digit fields, and the date must end with today's weekday as
        // DateFormatter names it.
        assertTrue(text(activity, "ak_tv_time").matches("\\d\\d:\\d\\d"));
        assertTrue(text(activity, "ak_tv_date").endsWith(DateFormatter.getWeekdayName()));
        assertEquals("85%", text(activity, "ak_tv_percent"));
        assertEquals("充电卡片广告", text(activity, "ak_tv_chargead_title"));
        assertEquals("立即安装", text(activity, "ak_btn_chargead"));
        // While the ad card shows, the wave is hidden. Closing the card swaps the two.
        assertEquals(View.GONE, view(activity, "ak_fl_wave").getVisibility());

        view(activity, "ak_rl_chargead_adclose").performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, view(activity, "ak_fl_wave").getVisibility());

        // UnlockView's handler is private, so it is reached by reflection. Message 1 to it leads
        // the activity to finish, which the await on isFinishing checks.
        Field handler = UnlockView.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(view(activity, "ak_unlock_view"))).sendEmptyMessage(1);
        Stub.await(activity::isFinishing);
    }

    @Test
    public void positionWithoutAdLeavesCardHidden() throws Exception {
        // ak_none is a position with no ad: the card stays hidden, the wave shows and adPending is
        // still true.
        ChargeActivity activity = start("ak_none");
        // Nothing signals an answer without an ad, so the test waits 300 ms for the request
        // instead of polling a condition.
        Thread.sleep(300);
        Stub.await(() -> true);
        assertEquals(View.GONE, view(activity, "ak_chargead_content").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "ak_fl_wave").getVisibility());
        assertTrue(ChargeActivity.adPending);
    }

    @Test
    public void unlockTextDragsFromItsMarginAndSnapsBackToIt() throws Exception {
        ChargeActivity activity = start("ak_charge");
        View unlock = view(activity, "ak_unlock_view");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view(activity, "ak_tv_unlock").getLayoutParams();
        // A known start margin of 40 px lets the drag's offset be checked.
        params.leftMargin = 40;
        Stub.await(() -> unlock.isLaidOut() && view(activity, "ak_chargead_content").getVisibility() == View.VISIBLE);
        // The window here never draws, so the test draws the view after each step; the snap-back
        // runs after the next frame.
        unlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Down at x=100, then a move to x=130, drags by 30 px. 40 + 30 = 70 is the margin expected
        // after the next draw.
        unlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 10, 0));
        unlock.draw(new Canvas());
        assertEquals(70, params.leftMargin);
        // On release, 100 ms of main-looper time lets the snap-back run, and the next draw applies
        // it: back to 40.
        unlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        unlock.draw(new Canvas());
        assertEquals(40, params.leftMargin);
    }
}
