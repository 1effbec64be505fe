/*
 * Turns load-task events into Handler messages tagged start, success or failure, with the task as
 * obj, for the handler's thread to act on.
 */
package com.ak.android.charge.image;

import android.os.Handler;
import android.os.Message;

/**
 * 消息分发器
 */
public final class MessageDispatcher {

    public static final int MSG_START = 0;

    public static final int MSG_SUCCESS = 1;

    public static final int MSG_FAILURE = 2;

    private Handler handler;

    /**
     * Once set by cancel it is never reset, so every later dispatch is dropped.
     */
    private boolean cancelled = false;

    public MessageDispatcher(Handler handler) {
        this.handler = handler;
    }

    public final void dispatchSuccess(LoadTask task) {
        if (!cancelled) {
            Message msg = handler.obtainMessage(MSG_SUCCESS);
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }

    public final void dispatchFailure(LoadTask task) {
        if (!cancelled) {
            Message msg = handler.obtainMessage(MSG_FAILURE);
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }

    public final void dispatchStart(LoadTask task) {
        if (!cancelled) {
            Message msg = handler.obtainMessage(MSG_START);
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }

    public final void cancel() {
        this.cancelled = true;
        // Removing the queued messages of all three kinds also stops callbacks that were sent but
        // not yet handled.
        handler.removeMessages(MSG_FAILURE);
        handler.removeMessages(MSG_SUCCESS);
        handler.removeMessages(MSG_START);
    }
}
