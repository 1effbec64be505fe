/*
 * Serializable ad data that the Fragments read back from their arguments under "params"; the
 * fields have no setters, and the code shown only reads them.
 */
package com.example.judotaar;

import java.io.Serializable;

/***
 * 请求广告后，携带的信息
 */
public class Params implements Serializable {
    /***
     * 广告图片的URL
     */
    private String imgurl;
    private String adwork;
    /***
     * 广告点击跳转的链接
     */
    private String adlink;
    /***
     * 广告id
     */
    private String adid;

    public String getImgurl() {
        return imgurl;
    }

    public String getAdwork() {
        return adwork;
    }

    public String getAdlink() {
        return adlink;
    }

    public String getAdid() {
        return adid;
    }
}
