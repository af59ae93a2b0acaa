/*
 * Stand-in for the TradPlus ad SDK (an ad service, not rebuilt): init finishes at once; the privacy
 * region is read from the device's country; the consent flags given are kept.
 */
package com.tradplus.ads.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.common.TPPrivacyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Init and the region check answer on a later main-loop turn, and each consent setter only stores
 * its value.
 */
public class TradPlusSdk {
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
            "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static TradPlusInitListener initListener;
    static int lgpdConsent = -1;
    static boolean coppaAgeRestricted;
    static boolean ccpaDoNotSell;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    /**
     * Context and appId are ignored, and success is posted without any check. The listener is read
     * when the post runs, so one set before then is still called.
     */
    public static void initSdk(Context context, String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (initListener != null) {
                    initListener.onInitSuccess();
                }
            }
        });
    }

    public static void checkCurrentArea(Context context, final TPPrivacyManager.OnPrivacyRegionListener listener) {
        final String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The region comes from the device locale: a listed country sets the first flag,
                // and "US" sets the other two.
                boolean us = "US".equals(country);
                listener.onSuccess(EU.contains(country), us, us);
            }
        });
    }

    public static void setLGPDConsent(Context context, int consent) {
        lgpdConsent = consent;
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean restricted) {
        coppaAgeRestricted = restricted;
    }

    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
        ccpaDoNotSell = doNotSell;
    }
}
