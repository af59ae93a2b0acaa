/*
 * Unbinds a login type from the logged-in user, proven by the MG password, an email code or the account's token.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

public class UnbindAccountApi extends BaseApi<UnbindAccountApi.Params, UnbindAccountApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/unbind";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
        public int loginType;
        public String username;
        public String gameVersion;
        public String deviceType;
        public String password;
        public int unbindType;
        public String emailCode;
        public String openid;
        public String token;
        public String tokenSecret;
    }

    public static class Results {
        public int code;
        public String message;
        public LoginData data;
    }
}
