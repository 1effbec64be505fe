/*
 * Reads the subscriber and device identifiers from TelephonyManager. A SecurityException, thrown
 * when the phone-state permission is missing, becomes an empty string. Any other result, null
 * included, is returned as the platform gives it.
 */
package com.example.judotaar.services;

import android.content.Context;
import android.telephony.TelephonyManager;

/***
 * 手机信息，没有权限时为空
 */
public class PhoneManager {

    public static String getPhoneIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
