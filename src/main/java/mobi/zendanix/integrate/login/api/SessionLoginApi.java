/*
 * Logs an account in again with the session key its last login returned.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

public class SessionLoginApi extends BaseApi<SessionLoginApi.Params, SessionLoginApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/session_login";
    }

    public static class Params {
        public String loginAccount;
        public String sessionKey;
    }

    public static class Results {
        public int code;
        public String message;
        public LoginData data;
    }
}
