package com.bralelio.bean;

/**
 * The ad page's ad: its title, the link of its web page and the coins reading it awards.
 */
public class AdDetailsInfo {

    private String adTitle;
    private String jumpLink;
    private int awardCoin;

    public String getAdTitle() {
        return adTitle;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public int getAwardCoin() {
        return awardCoin;
    }
}
