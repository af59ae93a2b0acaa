/*
 * Whether a pushed message pops up again for the player: status 1 no more, 2 again.
 */
package mobi.zendanix.integrate.push.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class PopupSettingApi extends BaseApi<PopupSettingApi.Params, PopupSettingApi.Results> {

    @Override
    protected String getUrl() {
        return "https://api.platform.example/push/popup_setting";
    }

    public static class Params {
        public String loginAccount;
        public String msgId;
        public int status;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
