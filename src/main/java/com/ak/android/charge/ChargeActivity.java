/*
 * Builds a lock-style charge screen showing the time, the date with its weekday, the battery
 * percent, a wave view driven by that percent, a native ad card and a slide-to-unlock view. The
 * static current field points at the open screen, so the static onAdShown and onAdClosed can hide
 * or restore the wave area while the ad card shows. onDestroy clears current only when it still
 * points at this instance, so a newer screen keeps its reference if an older one is destroyed
 * later. The layout must be set before any findView call.
 */
package com.ak.android.charge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.android.charge.util.ChargeHelper;
import com.ak.android.charge.util.DateFormatter;
import com.ak.android.charge.util.ResourceHelper;
import com.ak.android.charge.view.ChargeAdContentView;
import com.ak.android.charge.view.UnlockView;
import com.ak.android.charge.view.WaveView;

/**
 * 充电屏保页面：时间、日期、电量波浪、原生广告卡片，滑动解锁关闭
 */
public class ChargeActivity extends Activity {

    /**
     * True while an ad has been asked for and not yet shown or closed.
     */
    public static boolean adPending = false;

    /**
     * The charge screen that is open, which onAdShown and onAdClosed act on.
     */
    private static ChargeActivity current;

    private ViewGroup waveLayout;
    private ChargeAdContentView adContentView;
    private UnlockView unlockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(this, "ak_activity_charge", "layout"));
        // Set before loadAds runs at the end of onCreate, so any ad callback reaches this instance
        // with waveLayout already assigned.
        current = this;

        ((TextView) findView("ak_tv_time")).setText(DateFormatter.formatDate("HH:mm"));
        ((TextView) findView("ak_tv_date")).setText(DateFormatter.formatDate("MM月dd日") + " " + DateFormatter.getWeekdayName());
        String percent = ChargeHelper.getBatteryPercent(this);
        ((TextView) findView("ak_tv_percent")).setText(percent);

        // WaveView can only be created in code: its AttributeSet constructors are private.
        waveLayout = (ViewGroup) findView("ak_fl_wave");
        WaveView waveView = new WaveView(this);
        // The wave's max shift comes from the same percent string shown in ak_tv_percent, so the
        // text and the wave agree.
        waveView.setMaxShift(ChargeHelper.parsePercent(percent));
        waveLayout.addView(waveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        waveView.startWave();

        adContentView = (ChargeAdContentView) findView("ak_chargead_content");
        // Raised before loadAds starts, so the flag already holds if the ad answers during that
        // call.
        adPending = true;
        adContentView.loadAds(this, ChargeHelper.getNativeAdId(this));

        unlockView = (UnlockView) findView("ak_unlock_view");
        // Bound to the main looper, so finish runs on the UI thread whichever thread UnlockView
        // sends from.
        unlockView.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1: the unlock text was slid far enough.
                if (msg.what == 1) {
                    finish();
                }
            }
        });
    }

    /**
     * Resolves the id by name through ResourceHelper on each call, so every view lookup here
     * depends on the layout's names matching.
     */
    private View findView(String name) {
        return findViewById(ResourceHelper.getResourceId(this, name, "id"));
    }

    /** 广告展示时隐藏波浪，由广告卡片占位 */
    public static void onAdShown() {
        if (current != null) {
            current.waveLayout.setVisibility(View.GONE);
        }
    }

    /** 广告关闭后重新显示波浪 */
    public static void onAdClosed() {
        if (current != null) {
            current.waveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The unlock and ad views are released before super.onDestroy.
        unlockView.recycle();
        adContentView.destroy();
        // Another charge screen may already have replaced current; clearing it then would stop
        // onAdShown from reaching the open one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
