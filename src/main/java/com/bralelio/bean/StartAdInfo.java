package com.bralelio.bean;

/**
 * One start-page ad of the ad list; adType names the SDK that shows it.
 */
public class StartAdInfo {

    private String adType;

    public String getAdType() {
        return adType;
    }
}
