package com.bralelio.utils;

/**
 * Wraps an article body in a page that fits the screen width, images included.
 */
public class HtmlUtil {

    public static String getNewContent(String htmlText) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style></head><body>"
                + htmlText + "</body></html>";
    }
}
