/*
 * Keeps the login settings that /sdk/init sends (privacy and agreement pop-ups, the other login
 * buttons offered) in the init preferences, and answers from them.
 */
package app.shell;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.bean.InitSdkDataBean;
import user.session.UserSession;

/**
 * save copies the channel config from the /sdk/init response into the init preferences file. The
 * other methods read those keys back: the offered login buttons, the login types, and the privacy,
 * agreement and FAQ switches. Nothing is cached in the object, so every answer reflects the last
 * save. isLoggedIn asks UserSession instead.
 */
public class LoginStateManager {
    private static final String FILE = Constants.InitConfig.INIT_FILE_NAME;
    private static LoginStateManager instance;

    public static synchronized LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    public void save(Activity activity, InitSdkDataBean.DataEntity data) {
        InitSdkDataBean.DataEntity.ChannelConfigEntity config = data.getChannel_config();
        // Without a channel config nothing is written, and the values from an earlier save stay in
        // force.
        if (config == null) {
            return;
        }
        SharedPrefsStore store = SharedPrefsStore.getInstance();
        // A null button list is stored as an empty string, so isLoginOffered reports no named
        // login method as offered.
        String buttons = config.getOther_login_buttons() == null ? ""
                : TextUtils.join(Constants.InitConfig.LOGIN_SPLIT, config.getOther_login_buttons());
        store.put(activity, FILE, Constants.InitConfig.LOGIN_KEY, buttons);
        store.put(activity, FILE, Constants.InitConfig.SHOW_NEW_PRIVACY_KEY, config.getPrivacy_popup());
        store.put(activity, FILE, Constants.InitConfig.SHOW_PRIVACY_KEY, config.getUse_popup());
        store.put(activity, FILE, Constants.InitConfig.SHOW_FAQ_KEY, config.getShow_faq_type());
        // Stored comma-joined, so types 1, 3 and 7 become "1,3,7", which getLoginTypes splits
        // back.
        store.put(activity, FILE, "control_login_type", config.getControl_login_type() == null ? ""
                : TextUtils.join(",", config.getControl_login_type()));
    }

    /** The login types (Constants.ServiceLoginType) the login pages offer. */
    public List<Integer> getLoginTypes(Activity activity) {
        List<Integer> types = new ArrayList<>();
        for (String type : SharedPrefsStore.getInstance().get(activity, FILE, "control_login_type", "").split(",")) {
            // Splitting an empty string yields one empty piece, which is skipped here, so nothing
            // saved gives an empty list; a piece that is not a number throws
            // NumberFormatException.
            if (!type.isEmpty()) {
                types.add(Integer.valueOf(type));
            }
        }
        return types;
    }

    /** The customer service is the FAQ rather than the live service. */
    public boolean isFaqService(Activity activity) {
        return SharedPrefsStore.getInstance().get(activity, FILE, Constants.InitConfig.SHOW_FAQ_KEY, 0) == Constants.InitConfig.SHOW_FAQ;
    }

    public boolean isLoggedIn(Activity activity) {
        return UserSession.getInstance().isLoggedIn(activity);
    }

    /** The server asks for consent to the privacy policy before the first login. */
    public boolean needsPrivacyConsent(Activity activity) {
        // Compared as the string "1" with an empty default, so a missing value means no consent is
        // asked.
        return "1".equals(SharedPrefsStore.getInstance().get(activity, FILE, Constants.InitConfig.SHOW_NEW_PRIVACY_KEY, ""));
    }

    public boolean isPrivacyRequired(Activity activity) {
        return needsPrivacyConsent(activity);
    }

    /** The server asks for agreement to the user terms before a registration. */
    public boolean needsAgreement(Activity activity) {
        // Compared with 1 with a default of 0, so until a save stores a value no agreement is
        // asked.
        return SharedPrefsStore.getInstance().get(activity, FILE, Constants.InitConfig.SHOW_PRIVACY_KEY, 0) == 1;
    }

    private boolean isLoginOffered(Activity activity, String method) {
        String buttons = SharedPrefsStore.getInstance().get(activity, FILE, Constants.InitConfig.LOGIN_KEY, "");
        // Split on the separator that save joined with, so each stored button is compared whole
        // with the method name.
        for (String button : buttons.split(Constants.InitConfig.LOGIN_SPLIT)) {
            if (method.equals(button)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLineEnabled(Activity activity) {
        return isLoginOffered(activity, Constants.InitConfig.LINE_LOGIN_METHOD);
    }

    public boolean isTwitterEnabled(Activity activity) {
        return isLoginOffered(activity, Constants.InitConfig.TWITTER_LOGIN_METHOD);
    }

    public boolean isYahooEnabled(Activity activity) {
        return isLoginOffered(activity, Constants.InitConfig.YAHOO_LOGIN_METHOD);
    }
}
