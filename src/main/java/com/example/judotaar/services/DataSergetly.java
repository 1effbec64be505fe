/*
 * Fetches the ad switch off the main thread. A worker thread sends a GET to /judot/switch with
 * only UrlEncrypt's common parameters. The body is parsed into Optimize and posted to the handler
 * as message 2 under the key "Optimize". Failures are only printed and send no message.
 */
package com.example.judotaar.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.judotaar.Optimize;
import com.google.gson.Gson;

import java.util.HashMap;

/***
 * 请求广告开关：发送消息2，"Optimize"下是Optimize
 */
public class DataSergetly {

    public void getadswitch(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The empty map adds no query parameters of its own, so only the ones stored
                    // by init are sent.
                    Optimize info = new Gson().fromJson(UrlEncrypt.get("/judot/switch", new HashMap<String, String>()), Optimize.class);
                    Message msg = handler.obtainMessage(2);
                    Bundle data = new Bundle();
                    data.putSerializable("Optimize", info);
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
