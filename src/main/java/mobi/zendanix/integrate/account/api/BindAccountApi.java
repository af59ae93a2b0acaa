/*
 * Binds an MG account (with its password) or a Google, Facebook, Twitter, LINE or Yahoo account (with its open id and token) to the logged-in user.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

public class BindAccountApi extends BaseApi<BindAccountApi.Params, BindAccountApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/bind";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
        public int loginType;
        public String gameVersion;
        public String deviceType;
        public int bindType;
        public String bindAccount;
        public String password;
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
