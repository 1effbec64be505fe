/*
 * Stand-in for the info-flow ad library com.mc.ra.a (not available): the callback of McInit.getOpenView.
 */
package com.mc.ra.a;

import android.view.View;

public interface IMcSuccessBack {
    void OnSuccess(String str);

    void onError(String str);

    void OnLoadAd(View view);

    void onClick(String str);
}
