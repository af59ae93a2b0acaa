/*
 * Stand-in for TradPlus's TPAdInfo: the ad unit an event is about.
 */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public final String tpAdUnitId;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }

    @Override
    public String toString() {
        return "TPAdInfo{" + tpAdUnitId + "}";
    }
}
