/*
 * Decodes http and https images. It opens the stream through NetworkSource and hands it to the
 * inherited decodeSampled with the request's size and config. The finally block closes the stream
 * even when decoding throws.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络图片解码器
 */
public final class ImageFetcher extends BitmapDecoder {

    private final NetworkSource source;

    public ImageFetcher(NetworkSource source) {
        this.source = source;
    }

    @Override
    public boolean supports(ImageRequest imageRequest) {
        // A URI with no scheme gives null here, which matches neither string, so it is not
        // supported.
        String scheme = imageRequest.uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public Bitmap decode(ImageRequest imageRequest) throws IOException {
        // Other schemes yield null instead of an exception.
        if (!supports(imageRequest)) {
            return null;
        }
        InputStream stream = source.open(imageRequest.uri);
        try {
            return decodeSampled(stream, imageRequest);
        } finally {
            stream.close();
        }
    }
}
