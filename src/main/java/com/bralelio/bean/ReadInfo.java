/*
 * Carries the result of a read: whether it counted as successful and how many coins it awarded,
 * which default to false and 0 when unset.
 */
package com.bralelio.bean;

public class ReadInfo {

    private boolean readSuccess;
    private int awardCoin;

    public boolean isReadSuccess() {
        return readSuccess;
    }

    public void setReadSuccess(boolean readSuccess) {
        this.readSuccess = readSuccess;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
