/*
 * Stand-in for the React Native host (com.facebook.react): the real bridge needs a native library the JVM
 * cannot load. Only what the app's modules and package use; the event emitter keeps what it was given.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
    /** Every call made to a JS module, as {module, method, arguments...}, in order. */
    public final List<List<Object>> jsCalls = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>(Arrays.asList(jsInterface.getSimpleName(), method.getName()));
                    call.addAll(Arrays.asList(args));
                    jsCalls.add(call);
                    return null;
                }));
    }
}
