package com.ak.android.charge.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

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
        Stub.await(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsFromNetworkThenFromCache() throws Exception {
        // A server of its own, stopped after the first load: the second load can only come from the cache.
        StubServer server = StubServer.start(0);
        String url = server.base + "/img/red.png";
        Bitmap first = load(url);
        assertEquals(32, first.getWidth());
        assertEquals(20, first.getHeight());
        server.stop();
        assertEquals(32, load(url).getWidth());
    }
}
