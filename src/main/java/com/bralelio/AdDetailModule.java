package com.bralelio;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends events of the native pages to the JS side.
 */
public class AdDetailModule extends ReactContextBaseJavaModule {
    private static ReactContext mContext;

    public AdDetailModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "AdDetailModule";
    }

    /**
     * With a null reactContext the event goes through the module's own context.
     */
    public static void sendEvent(@Nullable ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        (reactContext != null ? reactContext : mContext)
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
