package com.ak.android.charge.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Home 应用检测器，检测当前前台进程是否为 Launcher（桌面）
 * <p>通过 ActivityManager 获取当前前台进程，
 * 与 Home Intent 的 ResolveInfo 列表进行比对</p>
 */
public final class HomeAppDetector {

    /**
     * 检查当前前台应用是否为 Launcher
     * <p>仅在 SDK < 21 时执行检测逻辑，
     * 通过对比前台进程的包名与 Home 应用列表</p>
     *
     * @param context Android 上下文
     * @return true 表示当前前台应用是 Launcher
     */
    public static boolean isLauncherForeground(Context context) {
        // Without the check below this stays false, so API 21+ never reports the launcher.
        boolean isLauncher = false;

        // SDK 21 及以上版本直接返回 false
        if (ChargeHelper.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            // 创建 Intent 查询所有支持 HOME 类别的应用
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            PackageManager pm = context.getPackageManager();
            // Every activity that handles the HOME intent counts, so all installed launchers are
            // matched, not just the default one.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(homeIntent, 1);

            // 收集所有 Home 应用的包名
            List<String> launcherPackages = new ArrayList<String>();
            for (ResolveInfo ri : resolveInfos) {
                // A package with several home activities appears more than once, which does not
                // affect contains().
                launcherPackages.add(ri.activityInfo.packageName);
            }

            // 取运行中进程列表的第一个进程
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The first process in this list is treated as foreground. A process can carry several
            // packages, and only pkgList[0] is compared.
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo topProcess = runningApps.get(0);

            // 比对该进程包名与 Launcher 列表
            isLauncher = launcherPackages.contains(topProcess.pkgList[0]);
        }

        return isLauncher;
    }

    /**
     * 获取当前前台进程的包名
     *
     * @param context Android 上下文
     * @return 前台进程包名
     */
    private static String getForegroundPackage(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // Uses the same first-process, first-package rule as isLauncherForeground.
        ActivityManager.RunningAppProcessInfo topProcess = runningApps.get(0);
        return topProcess.pkgList[0];
    }

    /**
     * 获取设备上所有 Home 应用的包名列表
     *
     * @param context Android 上下文
     * @return Home 应用包名列表
     */
    private static ArrayList<String> getHomeLauncherPackages(Context context) {
        // Same HOME query as in isLauncherForeground, returned as a list of package names.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(homeIntent, 1);

        ArrayList<String> launcherPackages = new ArrayList<String>();
        for (ResolveInfo ri : resolveInfos) {
            launcherPackages.add(ri.activityInfo.packageName);
        }
        return launcherPackages;
    }
}
