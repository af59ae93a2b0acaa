/*
 * Emails a verification code; type says what it is for: 1 register, 2 log in, 3 bind, 4 verify the
 * account, 5 reset an MG account's password (sent to the email bound to loginAccount).
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class SendCodeApi extends BaseApi<SendCodeApi.Params, SendCodeApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/reg_login_email_send";
    }

    public static class Params {
        public String email;
        public String loginAccount;
        public int type;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
