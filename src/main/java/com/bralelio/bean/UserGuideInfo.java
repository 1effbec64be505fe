/*
 * Holds guide settings as plain fields with getters and setters: a data string, a second-click
 * flag, a time value, tip and failure-tip texts, the user type and the login state.
 */
package com.bralelio.bean;

public class UserGuideInfo {

    private String data;
    /**
     * Flags in this class are Strings rather than booleans, so an unset flag is null and any check
     * on it has to be a string comparison.
     */
    private String secondClickFlag;
    /**
     * An int with no unit given in this class; it is 0 when unset.
     */
    private int time;
    private String failTip;
    private String tip;
    private String userType;
    private String userIsLogin;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSecondClickFlag() {
        return secondClickFlag;
    }

    public void setSecondClickFlag(String secondClickFlag) {
        this.secondClickFlag = secondClickFlag;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getFailTip() {
        return failTip;
    }

    public void setFailTip(String failTip) {
        this.failTip = failTip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserIsLogin() {
        return userIsLogin;
    }

    public void setUserIsLogin(String userIsLogin) {
        this.userIsLogin = userIsLogin;
    }
}
