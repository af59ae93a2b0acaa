/*
 * Changes the player's messages: action "read" marks one (msgId) or all push messages read,
 * "delete" deletes one (msgId) or all under a filter.
 */
package mobi.zendanix.integrate.push.api;

import mobi.zendanix.integrate.httputil.api.BaseApi;

public class MessageActionApi extends BaseApi<MessageActionApi.Params, MessageActionApi.Results> {

    @Override
    protected String getUrl() {
        return "https://api.platform.example/push/action";
    }

    public static class Params {
        public String loginAccount;
        public String action;
        public String msgId;
        public String filter;
    }

    public static class Results {
        public int code;
        public String message;
    }
}
