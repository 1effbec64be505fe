/*
 * Turns main-thread messages into upload requests. Message 1116 sends msg and flag, and 1121 also
 * sends adid and type. The call to UrlEncrypt.get runs on a new thread, so the network work stays
 * off the main looper. Any other message code is dropped before a thread starts.
 */
package com.example.judotaar.adcontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.judotaar.services.UrlEncrypt;

import java.util.HashMap;
import java.util.Map;

/***
 * 请求管理类：把统计消息上传到服务器
 */
public class Handlermanger extends Handler {

    public Handlermanger() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // The payload is read by position: [context, flag] for 1116, [context, flag, ad id, ad type] for 1121.
        Object[] objects = (Object[]) msg.obj;
        final Map<String, String> map = new HashMap<>();
        map.put("msg", msg.what + "");
        switch (msg.what) {
            case 1116:
                // The flag must be a String, or the cast throws before any upload.
                map.put("flag", (String) objects[1]);
                break;
            case 1121:
                map.put("flag", (String) objects[1]);
                map.put("adid", (String) objects[2]);
                // Concatenating turns any type value into text; a null becomes "null".
                map.put("type", objects[3] + "");
                break;
            default:
                return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UrlEncrypt.get("/judot/upload", map);
                } catch (Exception e) {
                    // A failed upload is only printed; the message is not retried.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
