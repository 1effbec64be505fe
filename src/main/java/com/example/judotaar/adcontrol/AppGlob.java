/*
 * Wraps an Object array in a Message with the given code and posts it to one shared Handlermanger
 * handler.
 */
package com.example.judotaar.adcontrol;

import android.os.Handler;
import android.os.Message;

public class AppGlob {
  public static Handler handler =new Handlermanger();

    /***
     *交给请求管理类处理
     * @param what
     * @param object
     */
    public static void sendHander(int what, Object object){
        // The argument must be an Object array, or this cast throws ClassCastException.
        Object[] objects = (Object[]) object;
        Message msg = new Message();
        msg.what = what;
        msg.obj = objects;
        handler.sendMessage(msg);
    }
}
