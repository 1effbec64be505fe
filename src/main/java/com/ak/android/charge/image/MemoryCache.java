/*
 * Keeps decoded bitmaps in memory under a byte budget. The map is in access order, so each get
 * moves an entry to the end and iteration starts at the least recently used one. size holds the
 * summed byte counts of the entries, and all public methods are synchronized.
 */
package com.ak.android.charge.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;

import java.util.LinkedHashMap;

/**
 * 内存缓存
 */
public final class MemoryCache implements BitmapCache {

    private int size = 0;
    private final int maxSize;
    final LinkedHashMap<String, Bitmap> map;

    public MemoryCache(Context context) {
        this.maxSize = calculateMaxSize(context);
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    @Override
    public final synchronized Bitmap get(String key) {
        return map.get(key);
    }

    @Override
    public final synchronized void put(String key, Bitmap bitmap) {
        int addSize = sizeOf(bitmap);
        // A bitmap larger than the whole budget is not cached at all.
        if (addSize > maxSize) {
            return;
        }

        if (this.size + addSize < maxSize) {
            Bitmap previous = this.map.put(key, bitmap);
            this.size += addSize;
            if (previous != null) {
                this.size -= sizeOf(previous);
            }
        } else {
            Bitmap previous = this.map.put(key, bitmap);
            this.size += addSize;
            if (previous != null) {
                this.size -= sizeOf(previous);
            }

            // 淘汰最久未使用的图片，直到不超过容量
            while (this.size > maxSize && !this.map.isEmpty()) {
                String evictKey = this.map.entrySet().iterator().next().getKey();
                remove(evictKey);
            }
        }
    }

    @Override
    public final synchronized void remove(String key) {
        Bitmap previous = this.map.remove(key);
        if (previous != null) {
            this.size -= sizeOf(previous);
            // Removed or evicted bitmaps are recycled, so they must no longer be drawn anywhere.
            previous.recycle();
        }
    }

    /**
     * 缓存容量大小
     */
    private static int calculateMaxSize(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        // 内存缓存大小为可用内存的1/7
        return (int) (1024L * 1024L * memoryClass / 7);
    }

    /**
     * 计算图像占用内存大小
     */
    private static int sizeOf(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
