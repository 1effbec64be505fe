/*
 * Replacement for OkGo 2's BaseRequest (com.lzy.okgo, not served): headers and parameters of a request, run
 * asynchronously by okhttp3, its callback answered on the main thread. Null keys or values are left out, as OkGo does.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Subclasses set the method, URL and parameters in build(); execute then adds the headers and
 * enqueues the call.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    protected abstract Request.Builder build();

    /**
     * Only onSuccess or onError is called here; OkGo's own execute also calls the callback's
     * onBefore and onAfter, which this StringCallback does not have.
     */
    public void execute(final StringCallback callback) {
        Request.Builder builder = build();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = response.body().string();
                if (response.isSuccessful()) {
                    main.post(() -> callback.onSuccess(body, call, response));
                } else {
                    main.post(() -> callback.onError(call, response, new IOException("HTTP " + response.code())));
                }
            }
        });
    }
}
