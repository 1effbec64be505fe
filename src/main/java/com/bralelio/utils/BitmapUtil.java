package com.bralelio.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    private static final int THUMB_SIZE = 150;

    /**
     * The centre of the bitmap in the proportions of width x height, scaled to that size; null without a bitmap.
     */
    public static Bitmap cutBitmap(int width, int height, Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cutWidth = Math.min(bitmap.getWidth(), Math.max(1, Math.round(width / scale)));
        int cutHeight = Math.min(bitmap.getHeight(), Math.max(1, Math.round(height / scale)));
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cutWidth) / 2, (bitmap.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
        return Bitmap.createScaledBitmap(cut, width, height, true);
    }

    /**
     * The square thumbnail a WeChat share takes.
     */
    public static Bitmap cutBitmap(Bitmap bitmap) {
        return cutBitmap(THUMB_SIZE, THUMB_SIZE, bitmap);
    }
}
