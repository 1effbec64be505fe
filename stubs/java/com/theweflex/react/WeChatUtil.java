/*
 * Stand-in for the WeChat share bridge of react-native-wechat (com.theweflex.react.WeChatUtil): only the
 * thumbnail the JS side's share call picks up.
 */
package com.theweflex.react;

import android.graphics.Bitmap;

public class WeChatUtil {
    public static Bitmap bitShare;
}
