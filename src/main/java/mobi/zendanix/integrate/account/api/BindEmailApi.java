/*
 * Binds an email address to the logged-in user, proven by the code sent to it.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * Its Params and Results types come from BaseApi's type arguments, and getUrl supplies the
 * endpoint.
 */
public class BindEmailApi extends BaseApi<BindEmailApi.Params, BindEmailApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/bind_email";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
        public int loginType;
        public String username;
        public String gameVersion;
        public String deviceType;
        public String email;
        /**
         * Holds the code sent to the email address, which proves the player owns it.
         */
        public String verify;
        public int inputId;
    }

    public static class Results {
        public int code;
        public String message;
        /**
         * Holds the login data returned once the email is bound.
         */
        public LoginData data;
    }
}
