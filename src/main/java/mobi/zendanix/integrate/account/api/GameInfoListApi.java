/*
 * The games the logged-in account has played, each with its roles and their servers.
 */
package mobi.zendanix.integrate.account.api;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.httputil.api.BaseApi;

/**
 * The reply is a list of games, and each game has a name, a selection flag and the player's roles
 * with their servers.
 */
public class GameInfoListApi extends BaseApi<GameInfoListApi.Params, GameInfoListApi.Results> {

    @Override
    protected String getUrl() {
        return "https://passport.platform.example/api/game_info_list";
    }

    public static class Params {
        public String loginAccount;
        public String sessionId;
    }

    public static class Results {
        public int code;
        public String message;
        public ArrayList<Data> data;
    }

    public static class Data {
        public String cpGameName;
        /**
         * A plain per-game flag that the server sets in the reply.
         */
        public boolean isSelect;
        /**
         * One GameItem per role, pairing the role's name with its server's name.
         */
        public List<GameItem> list;
    }

    public static class GameItem {
        public String roleName;
        public String serverName;
    }
}
