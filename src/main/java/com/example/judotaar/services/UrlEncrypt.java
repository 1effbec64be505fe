/*
 * Builds and runs blocking GET requests against BASE_URL. init stores five common query parameters
 * in a static map. get merges those with the per-call parameters, sends the request through one
 * shared OkHttpClient and returns the body text. Call init before get, or the common parameters
 * are not sent.
 */
package com.example.judotaar.services;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/***
 * 请求的公共参数，每个JudotAd请求都带上
 */
public class UrlEncrypt {

    /***
     * JudotAd服务器地址；测试和运行时指向桩服务器
     */
    public static String BASE_URL = "http://127.0.0.1:8090";

    /**
     * Shared by every call. put overwrites, so a second init replaces the earlier values.
     */
    private static Map<String, String> common = new HashMap<>();
    private static OkHttpClient client = new OkHttpClient();

    public static void init(String appKey, String imsi, String product, String imei, String model) {
        common.put("appkey", appKey);
        common.put("imsi", imsi);
        common.put("product", product);
        common.put("imei", imei);
        common.put("model", model);
    }

    /***
     * GET请求，带上公共参数，返回内容；状态不是200时抛出IOException
     */
    public static String get(String path, Map<String, String> params) throws IOException {
        // HttpUrl.parse returns null for a URL it cannot parse, and newBuilder then throws
        // NullPointerException.
        HttpUrl.Builder url = HttpUrl.parse(BASE_URL + path).newBuilder();
        Map<String, String> all = new HashMap<>(common);
        // Per-call params go in after the common ones, so a call passing "imei" overrides the
        // stored value. Entries whose value is null, for example a null IMSI, are left out rather
        // than sent.
        all.putAll(params);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // try-with-resources closes the response on every path, including the non-200 throw.
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (response.code() != 200) {
                throw new IOException(path + ": " + response.code());
            }
            return response.body().string();
        }
    }
}
