/*
 * A single shared instance configures TradPlus and owns one AdItem per game placement. initAd
 * checks the app id and placement map, copies the map, registers an init listener, then starts SDK
 * init either directly or through a regional privacy-consent flow chosen by
 * Conf.tradplusUserPolicy. AdItems are created, keyed by placementId, only when the SDK reports
 * init success; until then isAdReady returns false and showAd and entryAdScenario do nothing. The
 * game listener must be set before init succeeds, because each AdItem copies the listener when it
 * is created.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.preference.PreferenceManager;

import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.tradplus.ads.base.common.TPPrivacyManager;
import com.tradplus.ads.base.util.TestDeviceUtil;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import smwl.log.Logger;
import smwl.report.AdEventReporter;
import user.session.UserSession;

public class AdManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AdManager instance;

    private Context appContext;
    private Activity activity;

    private String userId;
    private GameSDKAdListener adListener;
    /**
     * Maps placementId to AdItem and is filled only by the init-success callback.
     */
    private Map adItems = new HashMap();
    /**
     * Maps placementId to adUnitId and is replaced as a whole on every initAd that passes the
     * checks.
     */
    private Map adUnitMap = new HashMap();

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void clearCacheAd() {
        if (adItems != null) {
            Collection<AdItem> values = adItems.values();
            for (AdItem item : values) {
                if (item != null) {
                    item.clearCacheAd();
                }
            }
        }
    }

    public void entryAdScenario(String placementId) {
        if (adItems != null) {
            AdItem adItem = (AdItem) adItems.get(placementId);
            if (adItem != null) {
                adItem.entryAdScenario();
            }
        }
    }

    public void initAd(Activity activity, String appId, Map<String, String> adMap) {
        Logger.log(" ", "广告 appId: " + appId);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        // The account is read from the session here and given to every AdItem, so a later login
        // change is picked up only when initAd runs again.
        userId = UserSession.getInstance().getLoginAccount(appContext);
        // A missing appId or a null map is reported with an empty ad unit and scene, and init
        // stops; the SDK is never started in these cases.
        if (TextUtils.isEmpty(appId)) {
            Logger.error("广告AppId未配置");
            AdEventReporter.report(appContext, "", "", 0, "广告AppId未配置", userId, userId);
            return;
        }
        if (adMap == null) {
            Logger.error("广告位MAP = null");
            AdEventReporter.report(appContext, "", "", 0, "广告位MAP = null", userId, userId);
            return;
        }
        adUnitMap.clear();
        adUnitMap.putAll(adMap);
        // The callback uses the activity passed to this call along with the manager's userId and
        // adListener fields as they are when it fires; if it fires again, new AdItems replace the
        // ones with the same placementId.
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
                if (adUnitMap != null) {
                    Set<Map.Entry<String, String>> entries = adUnitMap.entrySet();
                    for (Map.Entry<String, String> pair : entries) {
                        String placementId = pair.getKey();
                        String adUnitId = pair.getValue();
                        AdItem item = new AdItem(activity, userId, placementId, adUnitId, adListener);
                        adItems.put(placementId, item);
                    }
                }
            }
        });
        int userPolicy = Conf.tradplusUserPolicy;
        // Policy 1 goes through the privacy-region check before init; any other value, including
        // the default 0, initializes at once.
        if (userPolicy == 1) {
            checkConsentAndInit(activity, appId);
        } else {
            TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
        }
        // In debug mode the device is marked as a test device after SDK init has been requested.
        if (Logger.debugMode) {
            Logger.log("开放广告沙箱模式");
            TestDeviceUtil.getInstance().setTestDevice(true);
        }
    }

    /**
     * An unknown placement id, or any call before init success, yields false without starting a
     * load.
     */
    public boolean isAdReady(String placementId) {
        if (adItems != null) {
            AdItem adItem = (AdItem) adItems.get(placementId);
            if (adItem != null) {
                return adItem.isAdReady();
            }
        }
        return false;
    }

    public void setGameSDKAdListener(GameSDKAdListener listener) {
        this.adListener = listener;
    }

    public void showAd(String placementId) {
        if (adItems != null) {
            AdItem adItem = (AdItem) adItems.get(placementId);
            if (adItem != null) {
                adItem.showAd();
            }
        }
    }

    /**
     * Chooses privacy settings by region, then starts the SDK; if the region check fails, init
     * goes ahead with no settings. LGPD consent is granted when the system locale's country is
     * Brazil, and COPPA age restriction is always set to false.
     */
    private void checkConsentAndInit(Activity activity, String appId) {
        // The consent paths below may each reach init; only the first one starts the SDK.
        final AtomicBoolean initStarted = new AtomicBoolean();
        TradPlusSdk.checkCurrentArea(activity, new TPPrivacyManager.OnPrivacyRegionListener() {

            @Override
            public void onFailed() {
                TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
            }

            @Override
            public void onSuccess(boolean isEu, boolean isUS, boolean CCPA) {
                boolean lgpd = false;
                String country = getCountryCode();
                if ("BR".equalsIgnoreCase(country) || "BRA".equalsIgnoreCase(country)) {
                    lgpd = true;
                }
                if (lgpd) {
                    TradPlusSdk.setLGPDConsent(activity, 1);
                }
                TradPlusSdk.setCOPPAIsAgeRestrictedUser(activity, false);
                // In a CCPA region, do-not-sell is set to false and Facebook's Limited Data Use
                // option is enabled with country and state 0 before init.
                if (CCPA) {
                    TradPlusSdk.setCCPADoNotSell(activity, false);
                    AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
                    TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
                } else {
                    // Otherwise the UMP consent info is refreshed and a form is shown if required;
                    // init follows the first of a consent error, a form error, or a state in which
                    // ads may be requested.
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
                    ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(appContext);
                    consentInformation.requestConsentInfoUpdate(activity, params,
                            () -> {
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> {
                                    if (error != null) {
                                        Logger.log(" ", "loadAndShowError: " + error.getMessage());
                                        if (initStarted.compareAndSet(false, true)) {
                                            TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
                                        }
                                    }
                                    if (consentInformation.canRequestAds()) {
                                        applyConsentSettings(appContext);
                                        if (initStarted.compareAndSet(false, true)) {
                                            TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
                                        }
                                    }
                                });
                            },
                            error -> {
                                if (error != null) {
                                    Logger.log(" ", "requestConsentError: " + error.getMessage());
                                    if (initStarted.compareAndSet(false, true)) {
                                        TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
                                    }
                                }
                            });
                    // Checked right after the asynchronous request is issued, using consent
                    // already stored from an earlier session, so init can start without waiting
                    // for the callbacks.
                    if (consentInformation.canRequestAds()) {
                        applyConsentSettings(appContext);
                        if (initStarted.compareAndSet(false, true)) {
                            TradPlusSdk.initSdk(activity.getApplicationContext(), appId);
                        }
                    }
                }
            }

            // Reads the IAB TCF values from default SharedPreferences; Limited Data Use is enabled
            // only when gdprApplies is 1 and the additional-consent string is non-empty and
            // contains "89".
            private void applyConsentSettings(Context context) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
                String tcString = p.getString("IABTCF_AddtlConsent", "");
                int gdprApplies = p.getInt("IABTCF_gdprApplies", 0);

                // 检查是否需要限制个人数据处理
                if (gdprApplies == 1 && !TextUtils.isEmpty(tcString) && tcString.contains("89")) {
                    AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
                }
            }
        });
    }

    /**
     * Returns the country of the first system locale, for example "BR" for a pt_BR locale, or null
     * when there is no locale or the first one is null.
     */
    private String getCountryCode() {
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        if (locales != null && locales.size() > 0) {
            Locale locale = locales.get(0);
            return (locale == null) ? null : locale.getCountry();
        }
        return null;
    }
}
