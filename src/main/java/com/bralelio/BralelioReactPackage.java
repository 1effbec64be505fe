/*
 * Gives the React Native host its two native modules, both built on the same application context,
 * and no view managers.
 */
package com.bralelio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native modules of the app, created by the React Native host.
 */
public class BralelioReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Both constructors write the context into static fields, so each call of this method
        // replaces the context the static event helpers use.
        return Arrays.<NativeModule>asList(new AdDetailModule(reactContext), new ArticleDetailModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list: this package adds no native UI components.
        return new ArrayList<>();
    }
}
