/*
 * Makes a lead code for the logged-in account: a code that, with the password the player sets for
 * it, logs the same account in on another device.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class LeadCodeApi extends BaseApi<LeadCodeApi.Params, LeadCodeApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/lead_code";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
        public String password;
    }

    public static class Results {
        public int code;
        public String message;
        public Data data;
    }

    public static class Data {
        public String leadCode;
    }
}
