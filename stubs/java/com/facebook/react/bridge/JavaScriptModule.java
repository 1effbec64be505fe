/*
 * Stand-in for the React Native host (com.facebook.react): the real bridge needs a native library the JVM
 * cannot load. Only what the app's modules and package use; the event emitter keeps what it was given.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
