/*
 * Decodes an image stream into a Bitmap, optionally downsampling it to a requested size and pixel
 * config. Subclasses implement supports and decode. decodeSampled builds Options from the request
 * and, when a size is requested, runs a bounds-only pass to read the image dimensions, turns them
 * into an inSampleSize, and then decodes again for the pixels. Before Lollipop the whole stream is
 * first buffered into a byte array, so both passes read the same bytes; from Lollipop on, resetTo
 * is called with the recorded mark between the two passes.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapDecoder {
    /**
     * Determine whether this decoder can load the image for the given request.
     */
    public abstract boolean supports(ImageRequest imageRequest);

    /**
     * Loads and decodes the image, returning a Bitmap.
     */
    public abstract Bitmap decode(ImageRequest imageRequest) throws IOException;

    /**
     * build BitmapFactory.Options if need
     */
    private static BitmapFactory.Options buildOptions(ImageRequest request) {
        // A nonzero width or height triggers a bounds pass, while both zero means a full-size
        // decode. If there is also no config, null is returned and BitmapFactory uses its
        // defaults.
        boolean isInJustDecodeBounds = request.width != 0 || request.height != 0;
        boolean isInPreferredConfig = request.config != null;
        BitmapFactory.Options options = null;
        if (isInJustDecodeBounds || isInPreferredConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = isInJustDecodeBounds;
            if (isInPreferredConfig) {
                options.inPreferredConfig = request.config;
            }
        }
        return options;
    }

    /**
     * check the options whether to decode bounds
     */
    private static boolean isBoundsOnly(BitmapFactory.Options options) {
        return null != options && options.inJustDecodeBounds;
    }

    /**
     * Uses the smaller of the two floored ratios, and a zero request dimension leaves only the
     * other one to count. Example: a 1000x800 image with request 300x200 gives floor(800/200)=4
     * and floor(1000/300)=3, so inSampleSize is 3. An image already within both limits keeps 1.
     */
    static void calculateSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                inSampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                inSampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                inSampleSize = Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = inSampleSize;
        // Clearing the flag turns the same Options object into the one used for the full decode
        // that follows.
        options.inJustDecodeBounds = false;
    }

    /**
     * Same computation as calculateSampleSize, but with the image dimensions passed in rather than
     * read from outWidth/outHeight.
     */
    private static void calculateSampleSizeFrom(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                inSampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                inSampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);

                inSampleSize = Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
    }

    /**
     * decode the bitmap
     *
     * @param data    InputStream
     * @param request ImageRequest
     */
    protected static Bitmap decodeSampled(InputStream data, ImageRequest request) throws IOException {
        MarkableInputStream markStream = new MarkableInputStream(data);
        // mark
        markStream.setAllowMarking(false);
        long mark = markStream.markPosition(1024);

        BitmapFactory.Options options = buildOptions(request);
        // True only when a size was requested, so a request that sets only a config skips the
        // bounds pass.
        boolean calculateSize = isBoundsOnly(options);
        boolean isPreLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

        // reset
        markStream.resetTo(mark);
        if (isPreLollipop) {
            byte[] bytes = readFully(markStream);
            // to decode the bitmap, check it whether
            // has to resize
            if (calculateSize) {
                // With inJustDecodeBounds set, this call fills only outWidth/outHeight and
                // allocates no pixels.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                calculateSampleSize(request.width, request.height, options);
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else {
            if (calculateSize) {
                // The bounds pass reads from the stream, which is why resetTo must run before the
                // real decode.
                BitmapFactory.decodeStream(markStream, null, options);
                calculateSampleSize(request.width, request.height, options);
                // reset mark
                markStream.resetTo(mark);
            }
            // allow marking
            markStream.setAllowMarking(true);
            return BitmapFactory.decodeStream(markStream, null, options);
        }
    }

    /**
     * Copies the stream to its end in 4 KB chunks and leaves it open.
     */
    static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
