/*
 * A bitmap cache keyed by strings, with get, put and remove.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;

/**
 * 图片缓存
 */
public interface BitmapCache {

    Bitmap get(String key);

    void put(String key, Bitmap bitmap);

    void remove(String key);
}
