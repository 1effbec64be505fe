/*
 * Runs one load off the main thread. It tries the memory cache, then the disk cache, then the
 * decoder, and stops at the first source that yields a bitmap. Hits are copied into the faster
 * caches. Each outcome goes through the dispatcher, and the result is left in the bitmap field for
 * the main-thread handler to read.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 加载任务
 */
public final class LoadTask implements Runnable {

    /**
     * 二级缓存
     */
    private BitmapCache memoryCache;
    private BitmapCache diskCache;

    /**
     * 图片解码器
     */
    private BitmapDecoder decoder;

    /**
     * 消息分发器
     */
    private MessageDispatcher dispatcher;
    /**
     * task's own action
     */
    private ImageAction action;
    /**
     * Package-private so ImageLoader2's handler can read it. It must be assigned before any
     * success is dispatched.
     */
    Bitmap bitmap = null;

    public LoadTask(BitmapCache memoryCache, BitmapCache diskCache,
                    MessageDispatcher dispatcher,
                    ImageAction action, BitmapDecoder decoder) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.dispatcher = dispatcher;
        this.action = action;
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        dispatcher.dispatchStart(this);

        //先从内存中加载图片
        bitmap = memoryCache.get(action.getKey());
        if (bitmap != null) {
            dispatcher.dispatchSuccess(this);
            return;
        }

        //再从磁盘中加载图片
        bitmap = diskCache.get(action.getKey());
        if (bitmap != null) {
            dispatcher.dispatchSuccess(this);
            memoryCache.put(action.getKey(), bitmap);
            return;
        }

        //再通过解码器加载图片
        try {
            bitmap = decoder.decode(action.getRequest());
            if (bitmap != null) {
                dispatcher.dispatchSuccess(this);
                memoryCache.put(action.getKey(), bitmap);
                diskCache.put(action.getKey(), bitmap);
                return;
            }
        } catch (IOException e) {

        }
        // Reached when the decoder returns null or throws IOException. Other exceptions propagate
        // out of run without a failure message.
        dispatcher.dispatchFailure(this);
    }

    public final ImageAction getAction() {
        return action;
    }
}
