/*
 * Keeps the charge feature's settings in the private SharedPreferences file charge_config and
 * reads device state for it. Each setter opens an editor and commits one key synchronously, and
 * each getter returns a fixed default when the key is absent, so callers need no setup order. The
 * battery helpers read the sticky ACTION_BATTERY_CHANGED broadcast afresh on every call, clamp the
 * level to the scale and turn the ratio into a percent string, which parsePercent can turn back
 * into a fraction. Other helpers read the call state, the screen width and a cached SDK level,
 * vibrate briefly, and start named background threads.
 */
package com.ak.android.charge.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.text.NumberFormat;

/**
 * 充电 Helper 类
 */
public final class ChargeHelper {

	// -- 常量定义 --
	public static final String PREFS_NAME = "charge_config";
	public static final String KEY_CHARGE_SWITCH = "charge_switch";
	public static final String KEY_NATIVE_AD_ID = "native_ad_id";
	public static final String KEY_DISABLE_TIME = "disable_time";
	public static final String KEY_GUIDANCE_TIME = "guidance_time";

	/**
	 * Values stored under KEY_CHARGE_SWITCH; getChargeSwitch reports MODE_OFF when nothing has
	 * been saved yet.
	 */
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;
	public static final int MODE_FORCED = 2;

	/**
	 * Zero means the level has not been read yet; getSdkVersion fills it on first use, since a
	 * real SDK level is never 0.
	 */
	private static int sdkVersion;

	// -- 充电开关 --

	/** 获取充电开关模式 */
	public static int getChargeSwitch(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_CHARGE_SWITCH, MODE_OFF);
	}

	/** 设置充电开关模式 */
	public static void setChargeSwitch(Context context, int mode) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_CHARGE_SWITCH, mode);
		// commit writes to disk before returning, so a read right after sees the new mode; its
		// boolean result is ignored here and in the other setters.
		editor.commit();
	}

	// -- 广告 ID --

	/** 获取原生广告 ID */
	public static String getNativeAdId(Context context) {
		// Returns an empty string when no ID has been stored.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_NATIVE_AD_ID, "");
	}

	/** 设置原生广告 ID（私有） */
	private static void setNativeAdId(Context context, String adId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_NATIVE_AD_ID, adId);
		editor.commit();
	}

	// -- 禁用时间 --

	/** 获取禁用时间戳 */
	private static long getDisableTime(Context context) {
		// Returns 0L when no disable timestamp has been stored.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_DISABLE_TIME, 0L);
	}

	/** 设置禁用时间戳 */
	public static void setDisableTime(Context context, long timestamp) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(KEY_DISABLE_TIME, timestamp);
		editor.commit();
	}

	// -- 引导时间 --

	/** 将引导时间重置为 3 */
	private static void resetGuidanceTime(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_GUIDANCE_TIME, 3);
		editor.commit();
	}

	/** 获取引导时间 */
	private static int getGuidanceTime(Context context) {
		// Defaults to Integer.MAX_VALUE when the key is unset, unlike resetGuidanceTime, which
		// stores 3.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_GUIDANCE_TIME, Integer.MAX_VALUE);
	}

	/** 设置引导时间 */
	private static void setGuidanceTime(Context context, int time) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_GUIDANCE_TIME, time);
		editor.commit();
	}

	// -- 电池信息 --

	/** 获取电池状态 */
	public static int getBatteryStatus(Context context) {
		// Passing a null receiver registers nothing and just returns the last sticky battery
		// broadcast; the status is one of BatteryManager's BATTERY_STATUS_ values, or -1 if the
		// extra is missing.
		Intent batteryIntent = context.registerReceiver(
				null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
		);
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	}

	/** 获取当前电量级别 */
	private static int getBatteryLevel(Context context) {
		Intent batteryIntent = context.registerReceiver(
				null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
		);
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		// Clamps the level to the scale, re-reading the broadcast on each getBatteryScale call;
		// for example level 105 with scale 100 returns 100.
		return level > getBatteryScale(context) ? getBatteryScale(context) : level;
	}

	/** 获取电池最大刻度值 */
	private static int getBatteryScale(Context context) {
		Intent batteryIntent = context.registerReceiver(
				null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
		);
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	}

	/** 获取电池百分比字符串，如 "85%" */
	public static String getBatteryPercent(Context context) {
		Intent batteryIntent = context.registerReceiver(
				null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
		);
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		if (level > getBatteryScale(context)) {
			level = getBatteryScale(context);
		}
		// Example: level 85 with scale 100 gives 0.85, which the default-locale percent format
		// prints as 85%; the format shows no decimals, so a ratio of 0.857 comes out rounded as
		// 86%.
		double ratio = 1.0D * level / (1.0D * getBatteryScale(context));
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMinimumFractionDigits(0);
		return percentFormat.format(ratio);
	}

	// -- 电话状态 --

	/** 获取当前通话状态 */
	private static int getCallState(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getCallState();
	}

	// -- 线程 --

	/** 在新线程中执行 Runnable */
	private static void runInBackgroundThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		// Each thread is named ADCharge- plus its start time in milliseconds, so these threads can
		// be picked out in a thread dump.
		thread.setName("ADCharge-" + System.currentTimeMillis());
		thread.start();
	}

	// -- SDK 版本 --

	/** 获取 Android SDK 版本号（带缓存） */
	public static int getSdkVersion() {
		if (sdkVersion == 0) {
			sdkVersion = Build.VERSION.SDK_INT;
		}
		return sdkVersion;
	}

	/** 获取屏幕宽度（像素） */
	private static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	/** 设备振动 10ms */
	private static void vibrate(Context ctx) {
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 10 milliseconds; the app needs the VIBRATE permission for this call.
		vibrator.vibrate(10L);
	}

	/** 格式化百分比 */
	private static String formatPercent(int numerator, int denominator) {
		// Uses the same rounding as getBatteryPercent: 3 of 4 gives 0.75, printed as 75% in the
		// default locale.
		double ratio = 1.0D * numerator / (1.0D * denominator);
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMinimumFractionDigits(0);
		return percentFormat.format(ratio);
	}

	/** 解析百分比字符串，如 "85%" 返回 0.85f */
	public static float parsePercent(String percentText) {
		// Everything before the first '%' is parsed, so "85%" gives 85 / 100 = 0.85f; text without
		// '%' makes indexOf return -1 and substring throw, and a non-numeric prefix makes the
		// Float constructor throw.
		int idx = percentText.indexOf("%");
		String sub = percentText.substring(0, idx);
		return new Float(sub) / 100.0F;
	}
}
