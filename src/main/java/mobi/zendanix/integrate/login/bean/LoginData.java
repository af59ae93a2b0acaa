/*
 * A logged-in user as the server returns it after a login, a registration or a bind: the account,
 * its session key, its login types and bindings, and what the client should do next (collect
 * info, remind to bind).
 */
package mobi.zendanix.integrate.login.bean;

import java.util.List;

public class LoginData {
    public String loginAccount;
    public String sessionKey;
    public String username;
    public String usernameDisplay;
    /** Server login type (Constants.ServiceLoginType) of this login. */
    public int loginType;
    /** Server login types bound to the account. */
    public List<Integer> loginTypeList;
    public String mgAccount;
    public String email;
    public boolean unbindMgAccount;
    /** "1" when this login created the account. */
    public String isReg;
    /** 1 asks the client to remind the player to bind the account. */
    public int bindRemindPopup;
    /** Non-zero asks the client to open infoCollectUrl. */
    public int infoCollect;
    public String infoCollectUrl;
}
