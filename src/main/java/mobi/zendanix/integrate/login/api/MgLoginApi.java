/*
 * Logs in with an MG account and its password.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * Params is what this call sends and Results is what it returns, and these two types are the
 * arguments that bind this call to BaseApi.
 */
public class MgLoginApi extends BaseApi<MgLoginApi.Params, MgLoginApi.Results> {

    @Override
    protected String getUrl() {
        // The endpoint is fixed, so each instance of this call goes to the same login address.
        return "https://passport.platform.example/api/login";
    }

    public static class Params {
        public String loginAccount;
        public String password;
        /**
         * Here loginType and deviceType are strings, while the returned LoginData.loginType is an
         * int.
         */
        public String loginType;
        public String deviceType;
    }

    public static class Results {
        public int code;
        public String message;
        public LoginData data;
    }
}
