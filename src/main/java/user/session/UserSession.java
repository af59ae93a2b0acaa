/*
 * Holds one process-wide copy of the signed-in user's login record, kept as JSON under user_msg in
 * the sm_user_info preferences store. Every getter goes through getLoginData, which parses and
 * caches the record on first use. Account, session key and username are also cached in their own
 * fields. saveLogin resets memory, writes the new JSON and reloads it, while clearLogin resets
 * memory only.
 */
package user.session;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.login.bean.LoginData;

import app.shell.AccountHistory;
import app.shell.SharedPrefsStore;

public class UserSession {
    /**
     * Read and written under double-checked locking; volatile ensures that a thread which sees a
     * non-null reference also sees a fully built object.
     */
    private static volatile UserSession instance;
    private LoginData loginData;
    /**
     * These three start empty and are filled from loginData on their first read that finds a
     * record. They are then returned as they are until clearLogin resets them, even if loginData
     * changes meanwhile through setMgAccount.
     */
    private String sessionKey = "";
    private String loginAccount = "";
    private String username = "";
    /**
     * Set only by saveLogin and cleared by clearLogin; a record already in storage at startup does
     * not set it.
     */
    private boolean loggedIn = false;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getLoginAccount(Context context) {
        if (TextUtils.isEmpty(this.loginAccount) && getLoginData(context) != null) {
            this.loginAccount = getLoginData(context).loginAccount;
        }
        return this.loginAccount;
    }

    public int getLoginType(Context context) {
        if (getLoginData(context) != null) {
            return getLoginData(context).loginType;
        }
        return 0;
    }

    public String getSessionKey(Context context) {
        if (TextUtils.isEmpty(this.sessionKey) && getLoginData(context) != null) {
            this.sessionKey = getLoginData(context).sessionKey;
        }
        return this.sessionKey;
    }

    /**
     * Translates the numeric loginType of the stored record into a code string through a fixed
     * table; for example loginType 2 yields "1" and loginType 10 yields "9". A type not in the
     * table, such as 5, or no record at all gives an empty string.
     */
    public String getLoginTypeCode(Context context) {
        if (getLoginData(context) != null) {
            int loginType = getLoginData(context).loginType;
            if (loginType == Constants.ServiceLoginType.MG) return Constants.TjUserType.MG;
            if (loginType == Constants.ServiceLoginType.VISITOR) return Constants.TjUserType.GUEST;
            if (loginType == Constants.ServiceLoginType.GOOGLE) return Constants.TjUserType.GOOGLE;
            if (loginType == Constants.ServiceLoginType.FACEBOOK) return Constants.TjUserType.FACEBOOK;
            if (loginType == Constants.ServiceLoginType.LINE) return Constants.TjUserType.LINE;
            if (loginType == Constants.ServiceLoginType.EMAIL) return Constants.TjUserType.EMAIL;
            if (loginType == Constants.ServiceLoginType.TWITTER) return Constants.TjUserType.TWITTER;
            if (loginType == Constants.ServiceLoginType.YAHOO) return Constants.TjUserType.YAHOO;
        }
        return "";
    }

    /**
     * Parses user_msg only while nothing is cached, so a null parse result is not remembered and
     * the next call reads storage again. A null context makes readStoredValue return an empty
     * value instead of touching storage.
     */
    public LoginData getLoginData(Context context) {
        if (this.loginData == null) {
            String userMsg = readStoredValue(context, "user_msg");
            Gson gson = new GsonBuilder().create();
            this.loginData = gson.fromJson(userMsg, LoginData.class);
        }
        return this.loginData;
    }

    public String getUsername(Context context) {
        if (TextUtils.isEmpty(this.username) && getLoginData(context) != null) {
            this.username = getLoginData(context).username;
        }
        return this.username;
    }

    public String getUsernameDisplay(Context context) {
        if (getLoginData(context) != null) {
            return getLoginData(context).usernameDisplay;
        }
        return "";
    }

    public boolean hasMultipleLoginTypes(Context context) {
        if (getLoginData(context) == null || getLoginData(context).loginTypeList == null) {
            return false;
        }
        return getLoginData(context).loginTypeList.size() > 1;
    }

    public boolean isLoggedIn(Context context) {
        return loggedIn;
    }

    /**
     * Resets only the in-memory fields and the crm/account entry of AccountHistory; user_msg stays
     * in storage, so a later getLoginData call parses it again.
     */
    public void clearLogin(Context context) {
        loggedIn = false;
        loginData = null;
        loginAccount = "";
        sessionKey = "";
        username = "";
        AccountHistory.putValue(context, "crm", "account", null);
    }

    public void setMgAccount(Context context, String account) {
        LoginData data = getLoginData(context);
        if (data != null) {
            data.mgAccount = account;
            storeLoginData(context, data);
        }
    }

    public String getEmail(Context context) {
        if (getLoginData(context) != null) {
            return getLoginData(context).email;
        }
        return "";
    }

    public boolean hasLoginType(Context context, int type) {
        if (getLoginData(context) != null) {
            List<Integer> list = getLoginData(context).loginTypeList;
            if (list != null && list.contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: clearLogin empties the cache, so that getLoginData, called after the new JSON
     * is written, parses the new record instead of returning the previous one.
     */
    public void saveLogin(Context context, Object loginBean) {
        clearLogin(context);
        writeStoredValue(context, "user_msg", new GsonBuilder().create().toJson(loginBean));
        getLoginData(context);
        loggedIn = true;
    }

    /**
     * Clears the sm_user_info store before writing user_msg, then caches the same object so
     * readers see the change without a reparse.
     */
    public void storeLoginData(Context context, LoginData loginBean) {
        SharedPrefsStore.getInstance().clear(context, "sm_user_info");
        Gson gson = new GsonBuilder().create();
        writeStoredValue(context, "user_msg", gson.toJson(loginBean));
        this.loginData = loginBean;
    }

    private String readStoredValue(Context context, String key) {
        if (context == null) {
            return "";
        }
        return SharedPrefsStore.getInstance().getString(context, "sm_user_info", key, "");
    }

    private void writeStoredValue(Context context, String key, String value) {
        SharedPrefsStore.getInstance().putString(context, "sm_user_info", key, value);
    }
}
