package com.bralelio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of the device: ANDROID_ID, or a random id kept for later calls when the system has none.
 */
public class GetDeviceid {

    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("fileNameDevice", Context.MODE_PRIVATE);
        id = sp.getString("keyDeviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("keyDeviceId", id).apply();
        }
        return id;
    }
}
