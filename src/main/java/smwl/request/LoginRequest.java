/*
 * One login, registration, bind or verification to carry out. loginType is the client login type
 * (Constants.ClientLoginType) and actionType what to do with it: 0 register, 1 log in, 2 bind,
 * 3 unbind, 4 verify. A form's request (kind, account, credential) registers for kind 0 (a new MG
 * account) and logs in otherwise.
 */
package smwl.request;

public class LoginRequest {
    public int loginType;
    public int actionType;
    /** The form's kind; the email form's mode instead (1 register, 2 log in). */
    public int type;
    public String account;
    public String mobiAccount;
    public String credential;
    public String openId;
    public String token;

    public LoginRequest(int loginType, int actionType) {
        this.loginType = loginType;
        this.type = loginType;
        this.actionType = actionType;
    }

    public LoginRequest(int kind, String account, String credential) {
        this(kind, kind == 0 ? 0 : 1);
        this.account = account;
        this.mobiAccount = account;
        this.credential = credential;
    }

    public LoginRequest(int kind, String account, String credential, int type) {
        this(kind, account, credential);
        this.type = type;
    }

    public LoginRequest(int kind, String openId, String token, String credential) {
        this(kind, openId, credential);
        this.openId = openId;
        this.token = token;
    }
}
