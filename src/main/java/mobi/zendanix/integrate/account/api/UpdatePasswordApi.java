/*
 * Changes the logged-in MG account's password, proven by the old one.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

/**
 * Needs the session plus both the old and new passwords. The reply carries only a code and a
 * message, with no data.
 */
public class UpdatePasswordApi extends BaseApi<UpdatePasswordApi.Params, UpdatePasswordApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/update_password";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
        /**
         * The old password proves ownership before the new one replaces it.
         */
        public String oldPassword;
        public String newPassword;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
