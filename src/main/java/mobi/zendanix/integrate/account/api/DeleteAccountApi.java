/*
 * Deletes the logged-in account once two of its login types have been verified; the server keeps it
 * for a grace period (72 hours) during which logging in is refused.
 */
package mobi.zendanix.integrate.account.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class DeleteAccountApi extends BaseApi<DeleteAccountApi.Params, DeleteAccountApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/delete_account";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
