/*
 * Shows an image load in an ImageView: the loading resource when the load starts, the bitmap on
 * success and the error resource on failure. The target can be gone, so each step checks it for
 * null. A resource id of 0 leaves the current image untouched.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageView加载行为
 */
final class ImageViewAction extends ImageAction<ImageView> {

    public ImageViewAction(ImageLoader2 loader, ImageRequest request, ImageView target, int loadingResId, int errorResId) {
        super(loader, request, target, loadingResId, errorResId);
    }

    @Override
    void onLoadStarted() {
        ImageView target = getTarget();
        if (target != null && loadingResId != 0) {
            target.setImageResource(loadingResId);
        }
    }

    @Override
    void onBitmapLoaded(Bitmap bitmap) {
        ImageView target = getTarget();
        if (target != null) {
            target.setImageBitmap(bitmap);
        }
    }

    @Override
    void onLoadFailed() {
        ImageView target = getTarget();
        if (target != null && errorResId != 0) {
            target.setImageResource(errorResId);
        }
    }
}
