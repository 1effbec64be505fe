/*
 * Fetches ad parameters off the main thread. A new thread sends a GET to /judot/ad through
 * UrlEncrypt with the caller's params. Gson parses the body into Params, which goes to the handler
 * as message 1 under the key "params". Any failure, a non-200 status included, is only printed,
 * and the handler then gets no message.
 */
package com.example.judotaar.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.judotaar.Params;
import com.google.gson.Gson;

import java.util.Map;

/***
 * 请求广告：有广告时发送消息1，"params"下是Params
 */
public class DataSergetAD {

    /**
     * Returns at once, and the handler gets its message later on its own looper. The common query
     * parameters are sent only if UrlEncrypt.init ran first.
     */
    public void getAdData(final Map<String, String> params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call blocks, which is why it runs on the worker thread.
                    Params info = new Gson().fromJson(UrlEncrypt.get("/judot/ad", params), Params.class);
                    Message msg = handler.obtainMessage(1);
                    Bundle data = new Bundle();
                    data.putSerializable("params", info);
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
