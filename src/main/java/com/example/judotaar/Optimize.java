/*
 * Serializable holder for six ad-switch strings, one per ad kind. AppCac reads it from a message
 * bundle under the key "Optimize" and copies each field into the switch map it hands to Ly, where
 * each value is compared with "L". get(context) creates one shared instance lazily; the
 * constructor does not use the context.
 */
package com.example.judotaar;

import android.content.Context;

import java.io.Serializable;

public class Optimize implements Serializable {


    /**
     * Shared instance returned by get; it is created on the first call and never replaced.
     */
    private static Optimize sOptimize;

    private String banne;

    private String msimg;

    private String mbimg;

    private String video;

    private String fulls;

    private String renve;

    public static Optimize get(Context context) {

        if (sOptimize == null) {
            sOptimize = new Optimize(context);
        }
        return sOptimize;
    }

    Optimize(Context context) {
    }

    public String getBanne() {
        return banne;
    }

    public void setBanne(String banne) {
        this.banne = banne;
    }

    public String getMsimg() {
        return msimg;
    }

    public void setMsimg(String msimg) {
        this.msimg = msimg;
    }

    public String getMbimg() {
        return mbimg;
    }

    public void setMbimg(String mbimg) {
        this.mbimg = mbimg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFulls() {
        return fulls;
    }

    public void setFulls(String fulls) {
        this.fulls = fulls;
    }

    public String getRenve() {
        return renve;
    }

    public void setRenve(String renve) {
        this.renve = renve;
    }
}
