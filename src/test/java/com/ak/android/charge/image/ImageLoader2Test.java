/*
 * Robolectric tests of image loading. load() asks ImageLoader2 to put a URL's image into a fresh
 * ImageView and waits until a BitmapDrawable shows. One test checks that a second load still works
 * after its server has stopped, so it must come from a cache. The other checks that a DiskCache
 * hit leaves no open descriptor on the cached file.
 */
package com.ak.android.charge.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    private static Bitmap load(String url) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader2.getInstance(view.getContext()).load(url).into(view);
        // The load finishes asynchronously, so the test polls until the view's drawable is a
        // BitmapDrawable.
        Stub.await(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsFromNetworkThenFromCache() throws Exception {
        // A server of its own, stopped after the first load: the second load can only come from the cache.
        StubServer server = StubServer.start(0);
        String url = server.base + "/img/red.png";
        Bitmap first = load(url);
        // 32 by 20 px is the size of the served red.png. The cache must give back the same width.
        assertEquals(32, first.getWidth());
        assertEquals(20, first.getHeight());
        server.stop();
        assertEquals(32, load(url).getWidth());
    }

    @Test
    public void diskCacheHitClosesItsFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DiskCache cache = new DiskCache(dir + File.separator);
        cache.put("k", Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888));
        assertNotNull(cache.get("k"));
        // Lists this process's open descriptors under /proc/self/fd. The test fails if any of them
        // resolves to the cache file "k", which would mean get left it open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(new File(dir, "k").getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
