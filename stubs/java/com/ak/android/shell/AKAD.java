/*
 * Stand-in for the AK ad SDK's entry point (com.ak.android.shell.AKAD), an ad service that is not rebuilt:
 * only the member ChargeAdContentView calls.
 */
package com.ak.android.shell;

import android.content.Context;

import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;

public final class AKAD {

    private AKAD() {
    }

    public static NativeAdLoader getNativeAdLoader(Context context, String configId, NativeAdLoaderListener listener) {
        return new NativeAdLoader(configId, listener);
    }
}
