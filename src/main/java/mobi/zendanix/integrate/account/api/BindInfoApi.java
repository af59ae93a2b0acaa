/*
 * The third-party accounts bound to the logged-in user, with their names, and which bindings still carry a reward.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

/**
 * The request carries only the account and session. The reply's Data holds a name and an account
 * for each of five third-party types.
 */
public class BindInfoApi extends BaseApi<BindInfoApi.Params, BindInfoApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/bind_info";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
    }

    public static class Results {
        public int code;
        public String message;
        public Data data;
    }

    public static class Data {
        /**
         * Each platform has two fields, a display name and an account identifier.
         */
        public String googleName;
        public String googleAccount;
        public String fbName;
        public String fbAccount;
        public String lineName;
        public String lineAccount;
        public String twitterName;
        public String twitterAccount;
        public String yahooName;
        public String yahooAccount;
        /**
         * One flag per binding type covers MG and email as well as the five third-party types.
         * Each flag tells whether binding that type still earns a reward.
         */
        public boolean mgBindReward;
        public boolean emailBindReward;
        public boolean googleBindReward;
        public boolean fbBindReward;
        public boolean lineBindReward;
        public boolean twitterBindReward;
        public boolean yahooBindReward;
    }
}
