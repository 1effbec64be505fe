/*
 * Stand-in for the React Native host (com.facebook.react): the real bridge needs a native library the JVM
 * cannot load. Only what the app's modules and package use; the event emitter keeps what it was given.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }
}
