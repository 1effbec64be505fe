/*
 * Persists bitmaps as files in one directory, one file per key, and reads them back. The path is
 * cacheDir joined directly with the key, so cacheDir must end with a separator, as the root built
 * by ImageLoader2 does. get and put are synchronized on the instance. I/O errors are swallowed, so
 * callers see a miss or a silent no-op.
 */
package com.ak.android.charge.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存
 */
public final class DiskCache implements BitmapCache {

    private String cacheDir;

    public DiskCache(String cacheDir) {
        this.cacheDir = cacheDir;
        ensureDir(cacheDir);
    }

    @Override
    public final synchronized Bitmap get(String key) {
        Bitmap bitmap = null;
        try {
            File cacheFile = new File(cacheDir + key);
            // A zero-length file counts as a miss. This covers the empty file that put leaves
            // behind when given a null bitmap.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                FileInputStream fis = new FileInputStream(cacheFile);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            }
        } catch (IOException e) {

        }
        return bitmap;
    }

    @Override
    public final synchronized void put(String key, Bitmap bitmap) {
        try {
            File cacheFile = new File(cacheDir + key);
            if (cacheFile.exists() && cacheFile.length() > 0) {
                remove(key);
            }

            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            cacheFile.createNewFile();
            // Stored as JPEG at quality 100, so get returns a re-decoded JPEG rather than the
            // original bytes, and any transparency is lost.
            writeBitmap(bitmap, cacheFile.getPath());
        } catch (Exception e) {

        }
    }

    @Override
    public final void remove(String key) {
        File cacheFile = new File(cacheDir + key);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            cacheFile.delete();
        }
    }

    private static File writeBitmap(final Bitmap bitmap, final String filename) throws Exception {
        File file = null;
        if (bitmap != null) {
            BufferedOutputStream fos = null;
            try {
                file = new File(filename);
                fos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (Throwable e) {
                if (fos != null)
                    fos.close();
                throw e;
            }
            fos.close();
        }
        return file;
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    private static void ensureDir(String filename) {
        File destDir = new File(filename);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }
}
