/*
 * Global mutable settings held in public static fields; other classes read them directly, so
 * values must be assigned before the code that reads them runs.
 */
package mobi.zendanix.integrate.game;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Conf {
    /**
     * Defaults to 0; AdItem puts this value at the front of every reward custom-data token.
     */
    public static int packetId;

    public static String gameServerId = "1";
    public static String gameVersion = "0";
    public static String roleId = "0";
    public static String appVer;
    public static String deviceCode = "";
    public static String deviceCodeNew = "";
    public static String oneStoreKey = "";
    public static long loginTime;
    public static String adAppKey = "";
    public static String adAppId = "";
    @Deprecated
    public static String adPositionId = "";
    public static String firebaseProjectId = "";
    public static String firebaseAppKey = "";
    public static String firebaseAppId = "";
    public static String innerVersionCode = "";
    public static String packageName = "";
    public static String smTag = "";
    public static String languageLabel = "";
    public static String facebookAppId = "";
    public static String companyId = "1";
    public static int examineFlag;
    public static int gameId;
    /**
     * The list and map fields here, and dataSmJson, have no default and stay null until assigned.
     */
    public static List<Integer> forbidLoginTypeList;
    public static String adjustId = "";
    public static String lineChannelId = "";
    /**
     * Read by AdManager.initAd: 1 runs the privacy-region consent flow before TradPlus init, and
     * any other value initializes directly.
     */
    public static int tradplusUserPolicy;
    public static String gameName = "";
    public static String googleClientId = "";
    public static String googleAdId = "";
    public static String adjustSecretId = "";

    public static int screenOrient = 2;
    public static String confId = "";
    public static String adjustAppToken = "";
    public static String adjustSecretInfo1 = "";
    public static String adjustSecretInfo2 = "";
    public static String adjustSecretInfo3 = "";
    public static String adjustSecretInfo4 = "";
    public static Map<String, String> newAdidMap;
    public static JSONObject dataSmJson;
    public static String myCenterInnerUrl = "";
}
