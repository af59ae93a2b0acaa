/*
 * Registers a new MG account with a password and logs it in.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

/**
 * Unlike MgLoginApi, its Params have no loginType, but its Results have the same shape, so a
 * registration returns a LoginData session just as a login does.
 */
public class RegisterApi extends BaseApi<RegisterApi.Params, RegisterApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/register";
    }

    public static class Params {
        public String loginAccount;
        public String password;
        public String deviceType;
    }

    public static class Results {
        public int code;
        public String message;
        /**
         * data is left null when the reply holds no user.
         */
        public LoginData data;
    }
}
