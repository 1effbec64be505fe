/*
 * Stand-in for the React Native host (com.facebook.react): the real bridge needs a native library the JVM
 * cannot load. Only what the app's modules and package use; the event emitter keeps what it was given.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
