/*
 * Sets a new password for an MG account, proven by the code emailed for it.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class ResetPasswordApi extends BaseApi<ResetPasswordApi.Params, ResetPasswordApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/reset_password";
    }

    public static class Params {
        public String loginAccount;
        public String password;
        public String code;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
