/*
 * Proves, before the account is deleted, that the player holds one of its login types: the MG
 * password, a code sent to its email, or a sign-in to a bound third-party account (server login
 * type with its open id and token).
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class VerifyAccountApi extends BaseApi<VerifyAccountApi.Params, VerifyAccountApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/verify_account";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
        public int verifyType;
        public String password;
        public String emailCode;
        public String openid;
        public String token;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
