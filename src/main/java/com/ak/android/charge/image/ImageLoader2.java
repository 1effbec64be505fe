/*
 * Process-wide singleton that owns the memory cache, disk cache, fetcher and message dispatcher.
 * load returns a RequestBuilder, whose into assembles an ImageRequest, an ImageViewAction and a
 * LoadTask and runs that task on a new thread. The task reports through the dispatcher, which
 * posts to a shared Handler on the main looper; its handleMessage calls the matching action
 * callback, so every callback runs on the main thread.
 */
package com.ak.android.charge.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ak.android.charge.util.StoragePathHelper;

import java.io.File;
import java.lang.ref.ReferenceQueue;

/**
 * 图片加载引擎
 */
public class ImageLoader2 {

    /**
     * 缓存根路径
     */
    private static String cacheRoot;

    /**
     * 主线程Handler
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Each message carries its LoadTask in obj. For success the bitmap is read from the task's
        // field, which LoadTask assigns before dispatching.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MessageDispatcher.MSG_START:
                    ((LoadTask) msg.obj).getAction().onLoadStarted();
                    break;
                case MessageDispatcher.MSG_SUCCESS:
                    LoadTask task = (LoadTask) msg.obj;
                    task.getAction().onBitmapLoaded(task.bitmap);
                    break;
                case MessageDispatcher.MSG_FAILURE:
                    ((LoadTask) msg.obj).getAction().onLoadFailed();
                    break;
            }
        }
    };

    /**
     * ImageAction关联的Referent持有类
     */
    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();


    /**
     * 消息分发器
     */
    private MessageDispatcher dispatcher;

    /**
     * 二级缓存
     */
    private MemoryCache memoryCache;
    private DiskCache diskCache;
    /**
     * Handed to LoadTask as its decoder, the last source tried after both caches.
     */
    private ImageFetcher fetcher;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 图片加载引擎
     */
    private volatile static ImageLoader2 instance;

    /**
     * 单例实例化图片加载引擎
     */
    public static ImageLoader2 getInstance(Context context) {
        // The volatile field makes the fully constructed instance visible to other threads, and
        // the second check stops two threads that both saw null from creating two instances. Only
        // the first caller's context is ever used.
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2(context);
                }
            }
        }
        return instance;
    }

    private ImageLoader2(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an Activity.
            this.context = context.getApplicationContext();
            this.cacheRoot = getCacheRoot(this.context);
            this.dispatcher = new MessageDispatcher(mainHandler);
            this.memoryCache = new MemoryCache(this.context);
            this.diskCache = new DiskCache(cacheRoot);
            this.fetcher = new ImageFetcher(new NetworkSource());
        }
    }

    /**
     * 获取图片缓存根路径
     */
    private static String getCacheRoot(Context context) {
        // Falls back to the cache path when the storage path is null or empty, then appends a
        // fixed subdirectory ending in a separator, which DiskCache relies on when joining the
        // root with keys.
        String cacheRoot = StoragePathHelper.getStoragePath(context);
        if (TextUtils.isEmpty(cacheRoot)) {
            cacheRoot = StoragePathHelper.getCachePath(context);
        }
        cacheRoot += "sllak" + File.separator + "adres" + File.separator + "pic" + File.separator;
        return cacheRoot;
    }

    /**
     * 加载图片请求
     *
     * @param url Image's URL
     */
    public final RequestBuilder load(String url) {
        return new RequestBuilder(this, url);
    }

    /**
     * 取消加载任务
     */
    private void cancelAll() {
        // The dispatcher's cancelled flag is never cleared, so after this call no task using this
        // loader's dispatcher delivers any further callback.
        this.dispatcher.cancel();
    }

    /**
     * 图片请求构建器
     */
    public static final class RequestBuilder {
        /**
         * 图片加载引擎
         */
        private ImageLoader2 loader;

        /**
         * 图片URL
         */
        private String url;
        /**
         * 图片加载默认显示图片
         */
        private int loadingResId;
        /**
         * 图片加载错误显示图片
         */
        private int errorResId;
        /**
         * resize
         **/
        private int width;
        private int height;

        /**
         * config
         */
        private Bitmap.Config config;

        public RequestBuilder(ImageLoader2 loader, String url) {
            this.loader = loader;
            this.url = url;
        }

        public RequestBuilder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public RequestBuilder setLoadingResId(int loadingResId) {
            this.loadingResId = loadingResId;
            return this;
        }

        public RequestBuilder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RequestBuilder config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        /**
         * 将图片与ImageView绑定
         *
         * @param target 目标ImageView
         */
        public final void into(ImageView target) {
            // Unset width and height stay zero, which means no downsampling, and an unset config
            // stays null, which leaves BitmapFactory's default.
            ImageRequest imageRequest = new ImageRequest(Uri.parse(url), width, height, config);
            ImageAction imageAction = new ImageViewAction(loader, imageRequest, target, loadingResId, errorResId);
            Runnable runnable = new LoadTask(loader.memoryCache, loader.diskCache, loader.dispatcher, imageAction, loader.fetcher);
            // Each call starts its own thread, with no pool or queue in between.
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
