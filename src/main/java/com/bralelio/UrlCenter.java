package com.bralelio;

/**
 * The app server's address; a setting, so tests and runs can point it at another server.
 */
public class UrlCenter {

    public static String BASE_URL = "https://203.0.113.10:9003";
}
