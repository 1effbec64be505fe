package com.ak.android.charge.image;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片加载请求
 */
public final class ImageRequest {

    final Uri uri;
    /**
     * 0 keeps the image's own size
     */
    final int width;
    final int height;
    /**
     * null decodes with the default config
     */
    final Bitmap.Config config;

    public ImageRequest(Uri uri, int width, int height, Bitmap.Config config) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.config = config;
    }
}
