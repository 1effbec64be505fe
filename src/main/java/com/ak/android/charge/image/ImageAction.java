/*
 * Base for one load of one request into one target. Subclasses implement the start, success and
 * failure callbacks, while this class holds the request, the placeholder resource ids and a weak
 * reference to the target, so a pending load does not keep the target reachable.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * 图片加载行为
 */
abstract class ImageAction<T> {
    /**
     * 图片加载引擎
     */
    final ImageLoader2 loader;
    /**
     * 图片加载请求
     */
    final ImageRequest request;
    /**
     * 目标
     */
    final WeakReference<T> target;
    /**
     * 加载状态图片资源
     */
    final int loadingResId;
    /**
     * 加载错误图片资源
     */
    final int errorResId;

    public ImageAction(ImageLoader2 loader, ImageRequest request, T target, int loadingResId, int errorResId) {
        this.loader = loader;
        this.request = request;
        this.target = target == null ? null : new ActionReference<>(this, target, loader.referenceQueue);
        this.loadingResId = loadingResId;
        this.errorResId = errorResId;
    }

    /**
     * 加载开始
     */
    abstract void onLoadStarted();

    /**
     * 加载成功
     */
    abstract void onBitmapLoaded(Bitmap bitmap);

    /**
     * 加载失败
     */
    abstract void onLoadFailed();

    /**
     * get the key
     **/
    public String getKey() {
        return request.uri.toString().replaceAll("://", "-")
                .replaceAll("/", "-")
                .replaceAll("\\.", "-");
    }

    /**
     * get request
     */
    public ImageRequest getRequest() {
        return this.request;
    }

    /**
     * get image target
     */
    public final T getTarget() {
        return this.target == null ? null : target.get();
    }

    /**
     * Carries its owning action, so a reference that comes off the loader's queue leads back to
     * that action.
     */
    static final class ActionReference<M> extends WeakReference<M> {
        final ImageAction action;

        public ActionReference(ImageAction action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.action = action;
        }
    }
}
