/*
 * Replacement for OkGo 2's StringCallback (com.lzy.okgo, not served): the answer's body as text, on the main thread.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** A failed call (response null) or an answer with a status other than 2xx. */
    public void onError(Call call, Response response, Exception e) {
    }
}
