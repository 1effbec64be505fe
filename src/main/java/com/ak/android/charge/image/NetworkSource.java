/*
 * Opens an image URL over HttpURLConnection, with 15-second connect and read timeouts.
 */
package com.ak.android.charge.image;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片数据源
 */
public final class NetworkSource {

    /**
     * Opens the image's stream; a status other than 200 is an IOException.
     */
    public InputStream open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Any status but 200, redirects included, is turned into an IOException after the
        // connection is dropped.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
        }
        // The caller owns this stream and must close it.
        return connection.getInputStream();
    }
}
