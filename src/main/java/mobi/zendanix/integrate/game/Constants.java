/*
 * Holds the SDK's shared codes: ints, string codes, JSON field names, preference file and key
 * names, and server endpoints, grouped into nested static classes by the place they are used. Only
 * SdkConfig and CompanySubject.isOwnPage do any work. On first access SdkConfig's static block
 * reads two classpath resources, parses the first line of each as JSON, and fills its final
 * fields. The same login method or channel gets different numbers in different groups (Facebook
 * is 2 in BindType, 3 in ServiceLoginType and 2 in ClientLoginType), so a value must be compared
 * only against the group it came from.
 */
package mobi.zendanix.integrate.game;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import smwl.log.Logger;

/**
 * SDK中用到的常量
 */
public class Constants {
    /**
     * Orientation codes are 1, 2 and 4, not a contiguous range, so checks must compare against
     * these constants rather than test bounds.
     */
    public static final int LANDSCAPE = 2;
    public static final int PORTRAIT = 1;
    public static final int AUTO_SCREEN = 4;

    //服务器状态码
    public static final int CODE_NO_ERROR = 0;//无错误
    /**
     * A second success code kept apart from CODE_NO_ERROR, so the code that reads a response has
     * to pick the constant for its source: 200 passes here, and 0 passes against CODE_NO_ERROR.
     */
    public static final int ONESTORE_CODE_NO_ERROR = 200;

    //充值失败code
    public static final int PAY_FAILED = -1;

    //客户端错误日志
    public static final String ERR_MESSAGE = "exception found";

    //google货币常量
    public static final int USD = 1;
    /**
     * Currency codes form one numbering across both groups: USD 1, TWD 2 and HKD 3 here, then VND
     * 4, JPY 5 and KRW 6 below. A new currency therefore needs 7 or higher, or it would clash with
     * an existing code.
     */
    public static final int TWD = 2;
    public static final int HKD = 3;

    //其他货币
    public static final int VND = 4;
    /**
     * This group continues from 4 instead of restarting at 1, so one int identifies a currency
     * whichever group it belongs to.
     */
    public static final int JPY = 5;
    public static final int KRW = 6;

    /**
     * The OS code is the String "1", not an int, so comparisons must use equals on strings.
     */
    public static final String OS_ANDROID = "1";
    /**
     * The folder name is fixed here, so every lookup of skin resources resolves against this one
     * name.
     */
    public static final String SKIN_FOLDER = "skin-test";

    /**
     * The login API version is kept as a String, so it is sent as text and compared with equals,
     * like OS_ANDROID.
     */
    public static final String LOGIN_API_VERSION = "1";

    /**
     * 设备绑定奖励类型
     */
    public static class BindRewardType {
        /**
         * 邮箱
         */
        public static final String EMAIL = "email";

        /**
         * 脸书
         */
        public static final String FACEBOOK = "facebook";

        /**
         * 谷歌
         */
        public static final String GOOGLE = "google";

        /**
         * LINE
         */
        public static final String LINE = "line";

        /**
         * MG
         */
        public static final String MG = "mg";

        /**
         * 推特
         */
        public static final String TWITTER = "twitter";

        /**
         * 雅虎
         */
        public static final String YAHOO = "yahoo";
    }

    /**
     * Log category prefixes. Callers pass one of these as the first argument of Logger.log, as
     * getJsonFromAssets does with OTHER.
     */
    public static class Tag {
        public static final String CALLBACK = "【 Callback 】";
        public static final String HTTPS = "【 HTTPS 】";
        public static final String PAGE = "【 Page 】";
        public static final String WEB_VIEW = "【 WebView 】";
        public static final String EXCEPTION = "【 Exception!!! 】";
        /**
         * OTHER is a single space, so lines logged under it, such as the asset contents read by
         * SdkConfig, carry no visible category label.
         */
        public static final String OTHER = " ";
    }

    /**
     * Screen-opening request codes run without gaps from 101 to 110. A new screen would take 111,
     * and reusing a number would send two requests to the same handler.
     */
    public static class MethodType {
        //打开浏览器H5
        public static final int OPEN_BROWSER = 101;

        //打开WebView
        public static final int OPEN_WEB_VIEW = 102;

        //打开领码兑换界面
        public static final int OPEN_LEAD_CODE = 103;

        //打开账号绑定界面
        public static final int OPEN_ACCOUNT_BIND = 104;

        //打开账号修改密码
        public static final int OPEN_UPDATE_PASSWORD = 105;

        //打开删除帐号页面
        public static final int OPEN_DEL_ACCOUNT = 106;

        //打开站内信页面
        public static final int OPEN_MESSAGE = 107;

        //打开客服中心页面
        public static final int OPEN_SERVICE = 108;

        //打开绑定邮箱界面
        public static final int OPEN_EMAIL_BIND = 109;

        //打开绑定MG界面
        public static final int OPEN_MG_BIND = 110;
    }

    /**
     * Apart from LOGIN_EVENT, these strings are identical to the ones in BindRewardType and
     * LoginLabel. A channel name from any of these groups therefore matches the same name in the
     * others under equals.
     */
    public static class NoticeError {
        /**
         * 渠道登录错误
         */
        public static final String LOGIN_EVENT = "login";

        /**
         * Same text as BindRewardType.FACEBOOK and LoginLabel.FACEBOOK.
         */
        public static final String FACEBOOK = "facebook";

        public final static String LINE = "line";

        public final static String TWITTER = "twitter";

        public final static String GOOGLE = "google";

        public final static String YAHOO = "yahoo";
    }

    /**
     * User-type codes are Strings and are not declared in numeric order: EMAIL is "7" but comes
     * last, and "4" is not assigned in this group.
     */
    public static class TjUserType {
        /**
         * MG
         */
        public static final String MG = "3";
        /**
         * 游客
         */
        public static final String GUEST = "1";
        /**
         * FACEBOOK
         */
        public static final String FACEBOOK = "2";

        /**
         * GOOGLE
         */
        public static final String GOOGLE = "5";

        /**
         * LINE
         */
        public static final String LINE = "6";

        /**
         * 推特
         */
        public static final String TWITTER = "8";

        /**
         * 雅虎
         */
        public static final String YAHOO = "9";

        /**
         * 邮箱
         */
        public static final String EMAIL = "7";
    }

    /**
     * The line, twitter and yahoo labels use the same text as InitConfig's LINE_LOGIN_METHOD,
     * TWITTER_LOGIN_METHOD and YAHOO_LOGIN_METHOD, so a label and a method name compare equal.
     */
    public static class LoginLabel {
        public final static String FACEBOOK = "facebook";
        public final static String LINE = "line";
        public final static String TWITTER = "twitter";
        public final static String GOOGLE = "google";
        public final static String YAHOO = "yahoo";
    }

    /**
     * Channel ids exist here only for three channels, and they are Strings rather than ints.
     */
    public static class LoginChannelId {
        public final static String LINE = "30";
        public final static String TWITTER = "32";
        public final static String YAHOO = "37";
    }

    /**
     * Account action codes: 1 means register and 2 means bind.
     */
    public static class AccountType {
        /* 注册 */
        public final static int REGISTER = 1;
        /* 绑定 */
        public final static int BIND = 2;
    }

    /**
     * Bind codes agree with ServiceLoginType for MG (1), LINE (7), TWITTER (8), EMAIL (9) and
     * YAHOO (10), but not for FACEBOOK (2 here, 3 there) or GOOGLE (3 here, 4 there). Passing a
     * bind type where a login type is expected turns Google into Facebook.
     */
    public static class BindType {
        /*MG*/
        public final static int MG = 1;
        /*FACEBOOK*/
        public final static int FACEBOOK = 2;
        /*GOOGLE*/
        public final static int GOOGLE = 3;
        /*LINE*/
        public final static int LINE = 7;
        /*推特*/
        public final static int TWITTER = 8;
        /**
         * 雅虎
         */
        public final static int YAHOO = 10;

        //邮箱
        public final static int EMAIL = 9;
    }

    /**
     * Server-side login types run without gaps from 1 to 11. APPLE (5) and CHANNEL (6) have no
     * match in BindType or ClientLoginType.
     */
    public static class ServiceLoginType {
        /*MG注册登录*/
        public final static int MG = 1;
        /*游客登录*/
        public final static int VISITOR = 2;
        /*FACEBOOK登录*/
        public final static int FACEBOOK = 3;
        /*GOOGLE登录*/
        public final static int GOOGLE = 4;
        /*APPLE账号登录*/
        public final static int APPLE = 5;
        /*渠道账号登录*/
        public final static int CHANNEL = 6;
        /*Line登录*/
        public final static int LINE = 7;
        /*推特登录*/
        public final static int TWITTER = 8;
        /*邮箱登录*/
        public final static int EMAIL = 9;
        /*雅虎登录*/
        public final static int YAHOO = 10;
        /**
         * 领码登录
         */
        public final static int LEAD_CODE = 11;
    }

    /**
     * REGISTER and TJ_SUCCESS are both "1", so the same response value means a new registration or
     * an existing user depending on which field it was read from.
     */
    public static class State {
        /*游戏角色状态1,是新注册*/
        public final static String REGISTER = "1";

        /*用户不存在*/
        public final static String TJ_ERROR = "2";

        /*用户存在*/
        public final static String TJ_SUCCESS = "1";
    }

    /**
     * Client login codes follow their own numbering, starting at MG_REGISTER 0 and leaving 6
     * unused. For example, VISITOR is 4 here but 2 in ServiceLoginType, and FACEBOOK is 2 here but
     * 3 there, so converting between them needs an explicit mapping.
     */
    public static class ClientLoginType {
        public final static int MG_REGISTER = 0;
        public final static int MG = 1;
        public final static int FACEBOOK = 2;
        public final static int GOOGLE = 3;
        public final static int VISITOR = 4;
        public final static int LINE = 5;
        public final static int EMAIL = 7;
        public final static int SESSION = 8;
        public final static int TWITTER = 9;
        public final static int YAHOO = 10;
        /**
         * 领码登录
         */
        public final static int LEAD_CODE = 11;
    }

    /**
     * Operation codes 1 to 4 say what an account request is for: login, bind, unbind or verify.
     */
    public static class Operation {
        /* 登录 */
        public final static int LOGIN = 1;
        /* 绑定MG */
        public final static int BIND = 2;
        /* 解绑MG */
        public final static int UNBIND = 3;
        /* 账户检查 */
        public final static int VERIFY = 4;
    }

    /**
     * Names and separators for stored init state. The *_METHOD strings are lowercase login-method
     * names that are saved and compared as text.
     */
    public static class InitConfig {
        public static final String INIT_FILE_NAME = "init_file_name";
        public static final String LOGIN_KEY = "login_key";
        /**
         * LOGIN_SPLIT joins several values into one stored string. Because the separator is "##",
         * a value that itself contains "##" would be cut into extra parts when split.
         */
        public static final String LOGIN_SPLIT = "##";
        public static final String LINE_LOGIN_METHOD = "line";
        public static final String TWITTER_LOGIN_METHOD = "twitter";
        public static final String YAHOO_LOGIN_METHOD = "yahoo";
        /**
         * The lead-code method name is "leadcode", without an underscore, unlike the SP key
         * lead_code_status.
         */
        public static final String LEAD_CODE_METHOD = "leadcode";

        /**
         * Three key names for whether the privacy notices and the FAQ are shown; the int codes
         * that follow pick CRM (1) or FAQ (2).
         */
        public static final String SHOW_NEW_PRIVACY_KEY = "show_new_privacy_key";
        public static final String SHOW_PRIVACY_KEY = "show_privacy_key";
        public static final String SHOW_FAQ_KEY = "show_faq_key";

        //SHOW_CRM：显示crm，一般情况。
        public final static int SHOW_CRM = 1;
        //SHOW_FAQ：显示faq，只有FAQ的大渠道才会出现。
        public final static int SHOW_FAQ = 2;
    }

    /**
     * Collect settings form a rising scale: 0 is off, 1 is on, and 2 forces collection.
     */
    public static class CollectState {
        public final static int NO_OPEN = 0;//关闭
        public final static int OPEN = 1;//开启
        public final static int FORCE = 2;//强制
    }

    /**
     * Web page kinds are numbered 0 to 4. WITH_TITLE takes 0, so a missing int that defaults to
     * zero reads as a titled page.
     */
    public static class WebPageType {
        public final static int WITH_TITLE = 0;//带标题页面
        public final static int COMMON = 1;//通用
        public final static int COLLECT_INFO = 2;//收集信息
        public final static int SERVICE_FAQ = 3;//FAQ服务
        public final static int SERVICE_CRM = 4;//CRM服务
    }

    /**
     * Dialog kinds start at 1, so 0 is not a valid dialog type.
     */
    public static class WebDialogType {
        public static final int PRIVACY = 1;//隐私政策
        public static final int USER_AGREEMENT = 2;//用户协议
        public static final int GIFT = 3;//系统礼物
        public static final int NOTICE_DETAIL = 4;//公告详情

    }

    /**
     * Event names are plain Strings sent between parts of the SDK. A sender and a receiver match
     * only when they use exactly the same text, so these constants should be used rather than
     * literals.
     */
    public static class EventType {
        public final static String FIRST_SHOW_FLOAT = "first_show_float";
        public final static String OPEN_FORGET_PWD = "open_forget_pwd";
        public final static String CLOSE_LOGIN_DIALOG = "close_login_dialog";
        public final static String CLOSE_ACCOUNT_DIALOG = "close_account_dialog";
        public final static String CLOSE_BIND_DIALOG = "close_bind_dialog";
        public final static String CLOSE_VERIFY_DIALOG = "close_verify_dialog";
        public final static String CLOSE_PRIVACY_DIALOG = "close_privacy_dialog";
        public final static String CANCEL_LOGIN = "cancel_login";
        public final static String COUNTDOWN_FINISH = "countdown_finish";
        public final static String BIND_OK = "bind_ok";
        public final static String VERIFY_OTHER_SUCCESS = "verify_other_success";
        public final static String UPDATE_FLOAT_BUTTON = "update_float_button";
        public final static String UPDATE_BIND_DIALOG = "update_bind_dialog";
        /**
         * FB_RESUME, FB_PAUSE and FB_DESTROY carry activity lifecycle steps as events, named after
         * the step they relay.
         */
        public final static String FB_RESUME = "fb_resume";
        public final static String FB_PAUSE = "fb_pause";
        public final static String FB_DESTROY = "fb_destroy";
        public final static String CUSTOMER_UNREAD_NUM = "customer_unread_num";
        public final static String FORUM_SHARE = "forum_share";
        //关闭所有Web页面
        public final static String CLOSE_WEB_PAGE = "close_web_page";
        //登录事件
        public final static String LOGIN_EVENT = "login_event";
        /**
         * 展示礼物/公告红点
         */
        public static final String SHOW_GIFT_FLAG = "show_gift_flag";
        /**
         * 隐藏礼物/公告红点
         */
        public static final String HIDE_GIFT_FLAG = "hide_gift_flag";
    }

    public static class Json {
        /**
         * JSON field names. Lookups in JSONObject are exact and case-sensitive, so each key must
         * be spelled just as the other side sends or expects it.
         */
        public final static String KEY_SM_TAG = "sm_tag";

        public final static String KEY_RETURN_URL = "return_url";
        public final static String KEY_CANCEL_URL = "cancel_url";
        public final static String KEY_NOTIFY_URL = "notify_url";
        public final static String KEY_BUSINESS = "business";
        public final static String KEY_ITEM_NAME = "item_name";
        public final static String KEY_ITEM_NUMBER = "item_number";
        public final static String KEY_TOTAL_FEE = "total_fee";
        public final static String KEY_PRODUCT_ID = "product_id";
        public final static String KEY_PAY_INFO = "payInfo";

        public final static String KEY_DEVICE_CODE = "device_code";
        /**
         * Many fields have two spellings: snake_case without a suffix and camelCase with suffix 2,
         * for example device_code and deviceCode. Each side accepts only one of them, so using the
         * wrong variant gives a missing field rather than an error.
         */
        public final static String KEY_DEVICE_CODE_NEW = "device_code_new";

        public final static String KEY_DEVICE_CODE2 = "deviceCode";
        public final static String KEY_GPS_ADID = "gps_adid";
        public final static String KEY_ANDROID_ID = "android_id";
        public final static String KEY_ANDROID_ID2 = "androidId";

        public final static String KEY_MAC = "mac";
        public final static String KEY_SERVER_ID = "serverId";
        public final static String KEY_NETWORK_TYPE = "network_type";
        public final static String KEY_NETWORK_TYPE2 = "networkType";
        public final static String KEY_SCREEN_WIDTH = "screen_width";
        public final static String KEY_SCREEN_WIDTH2 = "screenWidth";
        public final static String KEY_SCREEN_HEIGHT = "screen_height";
        public final static String KEY_SCREEN_HEIGHT2 = "screenHeight";
        public final static String KEY_LINE_CHANNEL_ID = "line_channel_id";
        public final static String KEY_CHANNEL_ID = "channel_id";
        public final static String KEY_CHANNEL_ID2 = "channelId";
        /**
         * GOOGLE_CLIENT_ID and google_client_id are two separate keys, because the lookup is
         * case-sensitive; the same holds for Facebook_App_Id and facebook_app_id.
         */
        public final static String KEY_GOOGLE_CLIENT_ID = "GOOGLE_CLIENT_ID";
        public final static String KEY_GOOGLE_CLIENT_ID2 = "google_client_id";
        public final static String KEY_FACEBOOK_APP_ID = "Facebook_App_Id";
        public final static String KEY_FACEBOOK_APP_ID2 = "facebook_app_id";
        public final static String KEY_MODEL = "model";
        public final static String KEY_OS_VERSION = "os_version";
        public final static String KEY_OS_VERSION2 = "osVersion";
        public final static String KEY_SDK_VERSION = "sdk_version";
        public final static String KEY_SDK_VERSION2 = "sdkVersion";
        public final static String KEY_VERSION_CODE = "version_code";
        public final static String KEY_GAME_VERSION = "game_version";
        public final static String KEY_TIME_BJ = "time_bj";
        public final static String KEY_OS = "os";
        /**
         * The uppercase game and packet id keys are separate from the lowercase game_id and
         * package_id keys below.
         */
        public final static String KEY_ZENDANIX_GAME_ID = "ZENDANIX_GAME_ID";
        public final static String KEY_ZENDANIX_PACKET_ID = "ZENDANIX_PACKET_ID";
        public final static String KEY_GOOGLE_APP_ID = "google_app_id";
        public final static String KEY_GOOGLE_API_KEY = "google_api_key";
        public final static String KEY_FIREBASE_PROJECT_ID = "firebase_project_id";
        public final static String KEY_FIREBASE_APP_ID = "firebase_app_id";
        public final static String KEY_FIREBASE_API_KEY = "firebase_api_key";
        public final static String KEY_PACKAGE_ID = "package_id";
        public final static String KEY_PACKAGE_ID2 = "packageId";
        public final static String KEY_PACK_ID = "pack_id";
        public final static String KEY_METHOD = "method";
        public final static String KEY_CODE = "code";
        public final static String KEY_PAYWAY_ID = "payway_id";
        public final static String KEY_TIME = "time";
        public final static String KEY_GAME_SERVER_ID = "game_server_id";
        public final static String KEY_ROLE_ID = "role_id";
        public final static String KEY_ROLE_NAME = "role_name";
        public final static String KEY_ROLE_NAME2 = "roleName";
        public final static String KEY_ROLE_VIP = "role_vip";
        public final static String KEY_ROLE_LEVEL = "role_level";
        public final static String KEY_ORDER_ID = "order_id";
        public final static String KEY_CP_ORDER_ID = "cp_order_id";
        public final static String KEY_PAYWAY = "payway";
        /**
         * currency, currency_code, channel_currency and pay_currency are four different field
         * names, and each must be matched exactly.
         */
        public final static String KEY_CURRENCY = "currency";
        public final static String KEY_CURRENCY_CODE = "currency_code";
        public final static String KEY_AMOUNT = "amount";
        public final static String KEY_CHANNEL_CURRENCY = "channel_currency";
        public final static String KEY_DATETIME = "dateTime";
        public final static String KEY_SIGNATURE = "signature";
        public final static String KEY_LANG = "lang";
        public final static String KEY_MESSAGE = "message";
        public final static String KEY_HEART_INTERVAL = "heart_interval";
        public final static String KEY_SESSION_ID = "session_id";
        public final static String KEY_PLATFORM = "platform";
        public final static String KEY_APP_TOKEN = "app_token";
        public final static String KEY_MONEY = "money";
        public final static String KEY_MONEY_TYPE = "money_type";

        /**
         * result, response_code, response_msg and data are the response fields read back from the
         * server.
         */
        public final static String KEY_RESULT = "result";
        public final static String KEY_RESPONSE_CODE = "response_code";
        public final static String KEY_RESPONSE_MSG = "response_msg";
        public final static String KEY_DATA = "data";
        public final static String KEY_CHANNEL_ORDER_ID = "channel_order_id";

        //adjust token info
        public final static String KEY_ADJUST_TOKEN = "adjust_token";
        /**
         * The names of the secret id and its four info parts. The snake_case adjust_* forms and
         * the short secretId / info1–info4 forms are separate fields.
         */
        public final static String KEY_ADJUST_SECRET_ID = "adjust_secret_id";
        public final static String KEY_ADJUST_SECRET_INFO1 = "adjust_secret_info1";
        public final static String KEY_ADJUST_SECRET_INFO2 = "adjust_secret_info2";
        public final static String KEY_ADJUST_SECRET_INFO3 = "adjust_secret_info3";
        public final static String KEY_ADJUST_SECRET_INFO4 = "adjust_secret_info4";
        public final static String KEY_SECRET_ID = "secretId";
        public final static String KEY_INFO1 = "info1";
        public final static String KEY_INFO2 = "info2";
        public final static String KEY_INFO3 = "info3";
        public final static String KEY_INFO4 = "info4";

        /**
         * outer_url and dest_url are two different link fields, each needing its own exact key.
         */
        public final static String KEY_OUTER_URL = "outer_url";
        public final static String KEY_DEST_URL = "dest_url";
        public final static String KEY_PAY_CURRENCY = "pay_currency";
        /**
         * payMoneyType is in camelCase, unlike the snake_case money_type, so the two keys never
         * match each other.
         */
        public final static String KEY_PAY_MONEY_TYPE = "payMoneyType";

        public final static String KEY_SHARE_TYPE = "share_type";

        public final static String KEY_SHARE_ID = "share_id";

        /**
         * examine_flag is carried as a JSON field read by name.
         */
        public final static String KEY_EXAMINE_FLAG = "examine_flag";

        //googleplay
        public final static String KEY_PURCHASE_DATA = "purchase_data";
        //one Store
        public final static String KEY_GAME_ID = "game_id";

        /**
         * The license key field has its own name, separate from game_id.
         */
        public final static String KEY_ONE_STORE = "one_store_license_key";

        /**
         * bindAccount is in camelCase, unlike the snake_case fields near it.
         */
        public final static String KEY_BIND_ACCOUNT = "bindAccount";

        /**
         * 系统礼物、通知参数
         */
        public final static String KEY_TYPE = "type";
        /**
         * title, level, position and conf_id are fields of the gift and notice entries, alongside
         * type.
         */
        public final static String KEY_TITLE = "title";
        public final static String KEY_LEVEL = "level";
        public final static String KEY_POSITION = "position";
        public final static String KEY_CONF_ID = "conf_id";

        /**
         * login_account and loginAccount are two spellings of the same account field, and they do
         * not match each other.
         */
        public final static String KEY_PROJECT_ID = "project_id";
        public final static String KEY_CORE_ACCOUNT = "core_account";//MG帐号
        public final static String KEY_LOGIN_ACCOUNT = "login_account";
        public final static String KEY_LOGIN_ACCOUNT2 = "loginAccount";
        public final static String KEY_LOGIN_TIME = "login_time";
        public final static String KEY_LOGIN_TYPE = "login_type";
        public final static String KEY_COIN_COUNT = "coinCount";
        public final static String KEY_REG_TYPE = "regType";
        /**
         * submit_url is a field read by name.
         */
        public final static String KEY_SUBMIT_URL = "submit_url";
        /**
         * 支付游戏名
         */
        public final static String CP_TEST_PAY_KEY = "cp_test_pay_key";
        /**
         * 支付回调地址
         */
        public final static String CP_TEST_PAY_CALLBACK = "cp_test_pay_callback";
        //领码兑换
        public static final String KEY_REQUEST_STATUS = "requestStatus";
        /**
         * channel_total_fee is kept separate from total_fee, so the two amounts never overwrite
         * each other in one object.
         */
        public static final String KEY_CHANNEL_TOTAL_FEE = "channel_total_fee";
        /**
         * adb：1-开启adb模式，0-未开启adb模式
         */
        public static final String PLUGIN_ADB = "adb";
        /**
         * app_num：安装应用数量
         */
        public static final String PLUGIN_APP_NUM = "app_num";
        /**
         * base_band：基带版本
         */
        public static final String PLUGIN_BASE_BAND = "base_band";
        /**
         * cell_temperature： 温度
         */
        public static final String PLUGIN_CELL_TEMPERATURE = "cell_temperature";
        /**
         * charged_state：充电状态
         */
        public static final String PLUGIN_CHARGED_STATE = "charged_state";
        /**
         * cpu_hardware：CPU硬件序列号
         */
        public static final String PLUGIN_CPU_HARDWARE = "cpu_hardware";
        /**
         * cpu_model：CPU型号
         */
        public static final String PLUGIN_CPU_MODEL = "cpu_model";

        /**
         * device_custom：用户是否采用自定义设备码上传日志
         */
        public static final String PLUGIN_DEVICE_CUSTOM = "device_custom";

        /**
         * emulator_app_info：已安装模拟器App相关信息，Json格式
         */
        public static final String PLUGIN_EMULATOR_APP_INFO = "emulator_app_info";

        /**
         * emulator_flag：模拟器标记重要值
         */
        public static final String PLUGIN_EMULATOR_FLAG = "emulator_flag";

        /**
         * emulator_sign：设备标识
         */
        public static final String PLUGIN_EMULATOR_SIGN = "emulator_sign";

        /**
         * frida_env：是否使用过Frida进行代码注入
         */
        public static final String PLUGIN_FRIDA_ENV = "frida_env";

        /**
         * gravity_change：是否使用过重力变化
         */
        public static final String PLUGIN_GRAVITY_CHANGE = "gravity_change";

        /**
         * hook_env：是否进行过Hook
         */
        public static final String PLUGIN_HOOK_ENV = "hook_env";

        /**
         * light_sensor：光线传感器
         */
        public static final String PLUGIN_LIGHT_SENSOR = "light_sensor";

        /**
         * lock_password：手机锁屏密码
         */
        public static final String PLUGIN_LOCK_PASSWORD = "lock_password";

        /**
         * network 网络
         */
        public static final String PLUGIN_NETWORK = "network";

        /**
         * network_carrier ：网路运营商
         */
        public static final String PLUGIN_NETWORK_CARRIER = "network_carrier";

        /**
         * power_level：sim信号强度
         */
        public static final String PLUGIN_POWER_LEVEL = "power_level";

        /**
         * root_env：是否取得了root权限
         */
        public static final String PLUGIN_ROOT_ENV = "root_env";
        /**
         * sim_state：SIM卡上情况
         */
        public static final String PLUGIN_SIM_STATE = "sim_state";

        /**
         * sdk 日志类型
         */
        public static final String KEY_LOG_TYPE = "logType";

    }

    public static class TjType {
        public static final int AD_ERROR = 0;
        public static final int AD_SHOW = 1;
        public static final int AD_CLICK = 2;
        public static final int AD_REWARD = 3;
        public static final int AD_CLOSE = 4;
        public static final int AD_LOADED = 5;
        public static final int AD_REQUEST = 6;

        public static final int ERROR_LOGIN = 1;
        public static final int ERROR_REGISTER = 2;
        public static final int ERROR_PAY = 3;
        public static final int ERROR_CRASH = 4;
        public static final int ERROR_OTHER = 5;

        public static final int NEW_CLICK_GOOGLE_LOGIN = 1;
        public static final int NEW_CLICK_FACEBOOK_LOGIN = 2;
        public static final int NEW_CLICK_MG_LOGIN = 3;
        public static final int NEW_CLICK_VISITORS_LOGIN = 5;
        public static final int NEW_CLICK_MG_REGISTER = 6;
        public static final int NEW_CLICK_PAYMENT = 7;
        public static final int NEW_CLICK_EMAIL_LOGIN = 9;
        public static final int NEW_CLICK_EMAIL_REGISTER = 10;
        public static final int NEW_CLICK_LINE_LOGIN = 11;
        public static final int NEW_CLICK_TWITTER_LOGIN = 12;
        public static final int NEW_CLICK_YAHOO_LOGIN = 15;
        public static final int NEW_CLICK_LEAD_CODE_LOGIN = 16;

        public static final String PAGE_DEFAULT = "1";
        public static final String PAGE_MG_LOGIN = "2";
        public static final String PAGE_REGISTER = "3";
        public static final String PAGE_PAY = "4";
        public static final String PAGE_EMAIL_LOGIN = "5";
        public static final String PAGE_EMAIL_REGISTER = "6";
        public static final String PAGE_LEAD_CODE = "7";
    }

    public static class ShareType {
        public static final int FACEBOOK = 1;
        public static final int LINE = 2;

        public static final int FACEBOOK_SHARE = 0;
        public static final int FACEBOOK_INVITE = 1;
        public static final int FACEBOOK_LIKE = 2;
        public static final int FACEBOOK_LIKE_COUNT = 3;
        public static final int LINE_SHARE = 4;
        public static final int FACEBOOK_NEW_SHARE = 5;
    }

    /**
     * SharedPreferences 文件名与键
     */
    public static class SP {
        /**
         * Preference file names (SP_NAME_*) and key names (KEY_*). Data is stored under these
         * exact strings, so changing any of them leaves values written before the change out of
         * reach.
         */
        public final static String SP_NAME_AUTO_LOGIN_INFO = "auto_login_info";
        public final static String SP_NAME_HTTPS = "https";

        public final static String SP_NAME_CRM = "crm";

        public final static String SP_NAME_FLOAT_LOGO = "floatLogo";

        public final static String SP_NAME_SHOU_MENG = "ZendaNix";

        public final static String SP_NAME_SIM = "sim";

        public final static String SP_NAME_SM_TAG = "sp_sm_tag";
        /**
         * The stored key "SM_TAG" is uppercase and the JSON field "sm_tag" is lowercase, so the
         * value has to be moved between them explicitly.
         */
        public final static String KEY_SM_TAG = "SM_TAG";
        public final static String KEY_STATUS_SIZE = "Status_size";
        /**
         * KEY_STATUS_ ends in an underscore, unlike its neighbour KEY_STATUS_SIZE.
         */
        public final static String KEY_STATUS_ = "Status_";
        public final static String KEY_SIM_GUEST_STATUS = "guest_status";
        public final static String KEY_SIM_MG_STATUS = "mg_status";
        public final static String KEY_SIM_EMAIL_STATUS = "email_status";
        public final static String KEY_SIM_LEAD_CODE_STATUS = "lead_code_status";
        public final static String KEY_AUTO_LOGIN = "auto_login";
        public final static String KEY_LAST_LOGIN_TYPE = "last_login_type";
        public final static String KEY_FIRST_LOGIN_TIME = "first_login_time";
        public final static String KEY_TIME = "Time";
        public final static String KEY_TIMESTAMP = "timestamp";
        public final static String KEY_SESSION_ID = "session_id";
        public final static String KEY_PUSH_STATE = "push_state";

        public final static String KEY_LOCATION_Y = "locationY";
        /**
         * KEY_LOCATION_X is stored under the string "hintLocation", not "locationX", so earlier
         * data is found only under that text.
         */
        public final static String KEY_LOCATION_X = "hintLocation";

        public final static String SP_NAME_SYS = "sys";
        public final static String KEY_USERNAME_CODE = "userNameCode";
        /**
         * The text is the same as Json.KEY_DEVICE_CODE_NEW, but here it names a preference key,
         * not a JSON field.
         */
        public final static String KEY_DEVICE_CODE_NEW = "device_code_new";
        public final static String KEY_GOOGLE_ADID = "google_adid";
        public final static String KEY_REQUEST_PERMISSION_FLAG = "request_permission_flag"; //请求多权限

        public final static String KEY_ACCOUNT = "account";
        public final static String KEY_PASSWORD = "password";
        public final static String KEY_PASSWORD_CODE = "passwordCode";

        //MG登录存本地数据库，保存列表数据，防止数据覆盖
        public final static String SP_NAME_LIST_ACCOUNT = "listAccount"; //保存登录成功的账号和密码
        /**
         * The list file keeps every account that logged in successfully, while this file and
         * lastMgAccount hold only the most recent one, so saving one login does not overwrite the
         * list.
         */
        public final static String SP_NAME_LAST_ACCOUNT = "lastAccount"; //每次保存最后一个正确账号数据
        public final static String SP_NAME_LAST_MG_ACCOUNT = "lastMgAccount"; //保存登录的mg 最后一次登录账号
        public final static String KEY_USER_NAME = "user_name";


        //邮箱登录，使用备选数据
        public final static String KEY_OTHER_LOGIN = "other_login"; //保存登录成功的账号和密码
        /**
         * Email logins keep their own list file, separate from listAccount.
         */
        public final static String SP_NAME_EMAIL_LIST = "email_list"; //保存登录邮箱数据

        /**
         * The file name is exactly "menbers", and existing data lives under that spelling.
         */
        public final static String SP_NAME_MENBERS = "menbers"; //保存成员数据
        public final static String KEY_SEVENT_DAYTIME = "seventDayTime"; //7天过期时间

        //下行拦截数据
        public final static String SP_NAME_SENSITIVE_WORD = "sensitive_word";
        /**
         * The file name and the key share the text "sensitive_word", so the value is read with
         * that same string twice.
         */
        public final static String KEY_SENSITIVE_WORD = "sensitive_word";

        //推送token
        public final static String SP_NAME_FIREBASE_TOKEN = "firebase_token";
        public final static String KEY_TOKEN = "token";
        /**
         * token holds the value itself and save_token is a separate key within the firebase_token
         * file.
         */
        public final static String KEY_SAVE_TOKEN = "save_token";


        //注册计数
        public final static String KEY_WEEK_REGISTER_KEY = "week_register_key";
        /**
         * The week time key sits beside the weekly, daily and cooling-time register counters.
         */
        public final static String KEY_WEEK_TIME_KEY = "week_time_key"; //时间字段
        public final static String KEY_DAY_REGISTER_KEY = "day_register_key";
        public final static String KEY_COOLING_TIME_KEY = "cooling_time_key";

        //adjust event report
        public final static String KEY_ADJUST_EVENT_REPORT = "adjust_event_report";
        /**
         * bundle is a separate preference file, not a key.
         */
        public static final String SP_NAME_BUNDLE = "bundle";

        //模拟器检测
        public final static String KEY_EMULATOR_RESULT = "emulator_result";
        /**
         * The stored key is "emulator_config_md5", whatever the constant is named.
         */
        public final static String KYE_EMULATOR_CONFIG_MD5 = "emulator_config_md5";
        public final static String KEY_DEVICE_ID = "device_id";

        /**
         * privacy and sm_user_info are two separate files, and new_privacy is a key.
         */
        public static final String SP_NAME_PRIVACY = "privacy";
        public static final String SP_NAME_USER_INFO_FILE = "sm_user_info";
        public final static String KEY_HAS_SHOW_NEW_PRIVACY = "new_privacy";

        //授权认证
        public static final String SP_NAME_AUTHOR_FILE = "author_file";

        /**
         * The register helper has its own file, separate from the others.
         */
        public static final String SP_NAME_REGISTER_HELPER_FILE = "register_helper_file";
    }

    /**
     * 公司主体
     */
    public static class CompanySubject {
        /*公司主体ID*/
        public final static String ID_MAX_GAME = "13";
        /**
         * 域名
         */
        public final static String DOMAIN_NAME_MAXGAME = "service";
        /**
         * 域名
         */
        public final static String DOMAIN_NAME_TOGAADO = "portal";
        /**
         * 域名
         */
        public final static String DOMAIN_NAME_MGAMESTORE = "platform";

        /**
         * Whether url is an https page under one of these domains, such as
         * https://game.portal.example/event; only such pages get the account and its session.
         */
        public static boolean isOwnPage(String url) {
            if (url == null || !url.startsWith("https://")) {
                return false;
            }
            String[] labels = String.valueOf(Uri.parse(url).getHost()).split("\\.");
            String domain = labels.length < 2 ? "" : labels[labels.length - 2];
            return domain.equals(DOMAIN_NAME_MAXGAME) || domain.equals(DOMAIN_NAME_TOGAADO) || domain.equals(DOMAIN_NAME_MGAMESTORE);
        }
    }

    /**
     * SDK接口及页面地址
     */
    public static class SdkUrl {
        /**
         * Endpoint addresses are fixed Strings, so requests and pages only ever go to these exact
         * addresses.
         */
        public static final String AGREEMENT_TW = "https://passport.platform.example/service/agreement_v2";
        public static final String ARTIFICIAL_CHANNEL = "https://game.portal.example/delete_apply/index.html#/artificial-channel";
        public static final String EMAIL_SEND_CODE = "https://passport.platform.example/api/reg_login_email_send";
        public static final String GET_FACEBOOK_COUNT = "https://api.platform.example/FbShare/share_statistic";
        public static final String GET_FACEBOOK_SHARE = "https://api.platform.example/FbShare/shareInfo";
        /**
         * Each payment channel has its own endpoint for getting an order id, and the caller must
         * pick the one that matches the channel used.
         */
        public static final String GET_FUNTAP_ORDER_ID = "https://pay.platform.example/payment/funtap/get_order_id";
        public static final String GET_GOOGLE_ORDER_ID = "https://pay.platform.example/payment/google/get_order_id";
        public static final String GET_INIT_DATA = "https://api.platform.example/sdk/init";
        public static final String GET_LAST_ORDER_ID = "https://pay.platform.example/api/last_order";
        public static final String GET_MG_ORDER_ID = "https://pay.platform.example/mg/get_order_id";
        public static final String GET_MYCARD_ORDER_ID = "https://pay.platform.example/payment/mycard/get_order_id";
        public static final String GET_ONE_STORE_ORDER_ID = "https://pay.platform.example/payment/onestore/get_order_id";
        public static final String GET_PAPAY_ORDER_ID = "https://pay.platform.example/payment/paypal/get_order_id";
        public static final String GET_PRODUCT_IDS = "https://api.platform.example/sdk/product_ids";
        public static final String GET_RAZER_ORDER_ID = "https://pay.platform.example/payment/razer/get_order_id";
        public static final String GET_RAZER_ORDER_STATE = "https://pay.platform.example/payment/razer/payment_status";
        public static final String GET_UBER_ORDER_ID = "https://pay.platform.example/payment/upay/get_order_id";
        /**
         * Notify endpoints receive the result of a purchase for checking, one per store or payment
         * channel.
         */
        public static final String GOOGLE_NOTIFY = "https://pay.platform.example/payment/google/notify";
        /**
         * The heartbeat target sits on a different host from the API endpoints.
         */
        public static final String HEART_BEAT = "https://heart.service.example/index.html";
        public static final String INIT_ACTIVATE = "https://passport.platform.example/muser/active";
        public static final String NET_CHECK_CONFIG = "https://api.platform.example/Detect/config";
        public static final String NET_CHECK_UPLOAD = "https://api.platform.example/Detect/report";
        public static final String ONE_STORE_VERIFY_PURCHASE = "https://pay.platform.example/payment/onestore/notify";
        public static final String PRIVACY = "https://passport.platform.example/service/privacy_v2";
        /**
         * These page addresses end in a # route, which the loaded page itself reads to choose its
         * view.
         */
        public static final String SDK_BIND_ACCOUNT = "https://game.service.example/sdk_bind_account/index.html#/info";
        public static final String SERVICE_CRM = "https://cdn.platform.example/im/wap.html#/dialogue";
        public static final String SERVICE_FAQ = "https://crm.platform.example/faq/index.html#/";
        public static final String SYSTEM_GIFT = "https://api.platform.example/gift/index.html";
        public static final String UPLOAD_INSTALL_REFERRER = "https://passport.platform.example/log/install";
        public static final String VERIFY_PAYPAL_PURCHASE = "https://pay.platform.example/payment/paypal/notify";
    }

    /**
     * The static block runs once, when SdkConfig is first used. If a resource is missing or does
     * not parse, getJsonFromAssets returns an empty object and optString gives an empty string, so
     * the fields are never null and class loading does not fail.
     */
    public static class SdkConfig {
        /* 渠道标识 */
        public static final String CHANNEL_LABEL;
        /* SDK版本命名 */
        public static final String SDK_VERSION_NAME;
        /* 测试支付回调地址 */
        public static final String CP_TEST_PAY_CALLBACK;
        /* 测试支付游戏名  */
        public static final String CP_TEST_PAY_KEY;

        static {
            // The path starts with "assets/" because the file is found through the class loader,
            // relative to the classpath root.
            JSONObject channelConfig = getJsonFromAssets("assets/channel.sm");
            // If the first line of channel.sm is {"id":"a","ver":"b"}, CHANNEL_LABEL becomes "a"
            // and SDK_VERSION_NAME becomes "b".
            CHANNEL_LABEL = channelConfig.optString("id");
            SDK_VERSION_NAME = channelConfig.optString("ver");
            // The keys read from cp_conf.txt are the same text as Json.CP_TEST_PAY_CALLBACK and
            // Json.CP_TEST_PAY_KEY.
            JSONObject cpConfig = getJsonFromAssets("assets/cp_conf.txt");
            CP_TEST_PAY_CALLBACK = cpConfig.optString("cp_test_pay_callback");
            CP_TEST_PAY_KEY = cpConfig.optString("cp_test_pay_key");
        }

        /**
         * Reads a classpath resource as UTF-8, takes only its first line, and parses it as one
         * JSON object. Any failure, such as a missing class loader, a missing file or bad JSON, is
         * printed and swallowed, and the result is always a JSONObject, never null.
         */
        public static JSONObject getJsonFromAssets(String fileName) {
            //只读取文件第一行作为json内容
            JSONObject sdkConfig = null;
            InputStream inputStream = null;
            try {
                // The class loader may be null; in that case nothing is read and the method
                // returns an empty object.
                ClassLoader classLoader = Constants.class.getClassLoader();
                if (classLoader != null) {
                    // getResourceAsStream returns null when the file is missing, and building the
                    // reader on null then throws; the catch below handles that.
                    inputStream = classLoader.getResourceAsStream(fileName);
                    // The charset is given explicitly, so the result does not depend on the
                    // device's default encoding.
                    InputStreamReader isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                    BufferedReader br = new BufferedReader(isr);
                    // JSON spread over several lines fails here, because a first line such as "{"
                    // alone is not a complete object.
                    String line = br.readLine();
                    // The raw line is logged in full, including any test pay callback and key.
                    Logger.log(Tag.OTHER, "Assets content from " + fileName + " is: " + line);
                    // If this throws, sdkConfig stays null, and the method returns an empty
                    // object.
                    sdkConfig = new JSONObject(line);
                }
            } catch (Exception e) {
                // The error is only printed, so the caller cannot tell a failed read from an empty
                // file.
                e.printStackTrace();
            } finally {
                try {
                    // Only the underlying stream is closed; it is the one that holds the resource,
                    // and the readers on top need no separate close.
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning an empty object instead of null lets the static block call optString with
            // no null checks.
            return sdkConfig == null ? new JSONObject() : sdkConfig;
        }
    }

    /**
     * 请求码
     */
    public static class RequestCode {
        /**
         * Request codes for activity results. Each must be distinct so the result can be sent to
         * the right handler; 91001 is not assigned here.
         */
        public static final int GOOGLE_LOGIN = 91000;
        public static final int CHOOSE_FILE = 91002;
        public static final int LINE_LOGIN = 91003;
    }

    /**
     * 支付渠道ID
     */
    public static class PayChannel {
        /*谷歌支付*/
        public static final int GOOGLE_PAY = 1;
        /*ONE_STORE*/
        public static final int ONE_STORE = 14;
        /*MYCARD*/
        public static final int MYCARD = 3;
        /**
         * FUNTAP 9PAY
         */
        public static final int FUNTAP_9PAY = 9;
        /**
         * FUNTAP_ATM
         */
        public static final int FUNTAP_ATM = 10;
        /**
         * FUNTAP_CREDIT
         */
        public static final int FUNTAP_CREDIT = 11;
        /**
         * FUNTAP_CARD
         */
        public static final int FUNTAP_CARD = 12;
        /**
         * FUNTAP_MOMO
         */
        public static final int FUNTAP_MOMO = 13;
        /*paypal支付*/
        public static final int PAYPAL = 4;
        /*razer支付*/
        public static final int RAZER = 5;

        /*uber支付*/
        public static final int UBER = 6;

        /*vn_pay支付*/
        public static final int VN_PAY = 7;

        /*razer_card支付*/
        public static final int RAZER_CARD = 8;

        /**
         * xsolla
         */
        public static final int XSOLLA = 15;

        /**
         * PAYMENTWALL
         */
        public static final int PAYMENTWALL = 16;
    }
}
