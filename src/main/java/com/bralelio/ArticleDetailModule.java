/*
 * Turns a Message posted to the static main-thread handler into the shareToWeChat JS event, with
 * its fields read from the Message's Bundle. The handler is static, so code can post to it without
 * holding a module. Each constructed module overwrites mContext, so the latest module's context is
 * the one used.
 */
package com.bralelio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

/**
 * Hands an article page's share message (shareTitle, shareUrl, shareIntro, WXScene) to the JS side, which shares
 * it to WeChat with the thumbnail waiting in WeChatUtil.bitShare.
 */
public class ArticleDetailModule extends ReactContextBaseJavaModule {
    public static final String EVENT_SHARE = "shareToWeChat";
    private static ReactApplicationContext mContext;

    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A missing string key puts null into the map, and a missing WXScene puts 0.
            Bundle bundle = msg.getData();
            WritableMap params = Arguments.createMap();
            params.putString("shareTitle", bundle.getString("shareTitle"));
            params.putString("shareUrl", bundle.getString("shareUrl"));
            params.putString("shareIntro", bundle.getString("shareIntro"));
            params.putInt("WXScene", bundle.getInt("WXScene"));
            // While no module has been built, mContext is null, and sendEvent then falls back to
            // AdDetailModule's own stored context.
            AdDetailModule.sendEvent(mContext, EVENT_SHARE, params);
        }
    };

    public ArticleDetailModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "ArticleDetailModule";
    }
}
