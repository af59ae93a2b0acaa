/*
 * Stand-in for TradPlus's test-device switch: test ads instead of live ones.
 */
package com.tradplus.ads.base.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil instance = new TestDeviceUtil();
    private boolean testDevice;

    public static TestDeviceUtil getInstance() {
        return instance;
    }

    public void setTestDevice(boolean testDevice) {
        this.testDevice = testDevice;
    }
}
