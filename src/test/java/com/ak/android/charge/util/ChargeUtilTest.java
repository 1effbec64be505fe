/*
 * Robolectric tests of the charging helpers. They cover the battery percentage taken from a sticky
 * ACTION_BATTERY_CHANGED broadcast, its parsing back into a fraction, the weekday name and the
 * storage path.
 */
package com.ak.android.charge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChargeUtilTest {

    @Test
    public void batteryPercentIsClampedToScaleAndParsed() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 120).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Level 120 of scale 100 is clamped to "100%".
        assertEquals("100%", ChargeHelper.getBatteryPercent(context));
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // 37 of 50 scales to 74%. parsePercent turns "74%" back into 0.74.
        assertEquals("74%", ChargeHelper.getBatteryPercent(context));
        assertEquals(0.74f, ChargeHelper.parsePercent("74%"), 1e-6f);
    }

    @Test
    public void weekdayNameFollowsCalendar() {
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the seven names, which
        // start from Sunday.
        assertEquals(names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], DateFormatter.getWeekdayName());
    }

    @Test
    public void storagePathIsWritableDirectory() {
        String path = StoragePathHelper.getStoragePath(RuntimeEnvironment.getApplication());
        // The path must end with a separator so that file names can be appended directly. A length
        // over 1 rules out a bare separator.
        assertTrue(path.length() > 1 && path.endsWith(File.separator));
        assertTrue(new File(path).canWrite());
    }
}
