/*
 * One page of the player's messages, filtered: 0 all push messages, 1 the system notices, 2 the
 * game's, 3 the others; with the number of push messages still unread.
 */
package mobi.zendanix.integrate.push.api;

import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.push.bean.MessageItem;

public class MessagePushApi extends BaseApi<MessagePushApi.Params, MessagePushApi.Results> {

    @Override
    protected String getUrl() {
        return "https://api.platform.example/push/message";
    }

    public static class Params {
        public String loginAccount;
        public String filter;
        public int page;
    }

    public static class Results {
        public int code;
        public String message;
        public List<Item> data;
        public int unread;
    }

    /** A message; showBtn 1 offers the player not to show it again. */
    public static class Item extends MessageItem {
        public int showBtn;
    }
}
