/*
 * Logs in with a Google or Facebook account: its open id and the token the sign-in returned.
 */
package mobi.zendanix.integrate.login.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.bean.LoginData;

public class OtherLoginApi extends BaseApi<OtherLoginApi.Params, OtherLoginApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/other_login";
    }

    public static class Params {
        public String gameServerId;
        public String token;
        public String openId;
        public String inputId;
        public String channelLabel;
    }

    public static class Results {
        public int code;
        public String message;
        public LoginData data;
    }
}
