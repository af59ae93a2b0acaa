/*
 * Logs in, or registers (type 1), with an email address and the code sent to it.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

public class EmailLoginApi extends BaseApi<EmailLoginApi.Params, EmailLoginApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/email_login";
    }

    public static class Params {
        public String gameServerId;
        public String email;
        public String emailCode;
        public int type;
    }

    public static class Results {
        public int code;
        public String message;
        public LoginData data;
    }
}
