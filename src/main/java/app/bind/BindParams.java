/*
 * What to bind or unbind: the bind type (Constants.BindType) and the proof that goes with it, an MG
 * account and password, an email and its code, or a third-party account's open id and token.
 */
package app.bind;

public class BindParams {
    public int bindType;
    public String bindAccount;
    public String password;
    public String email;
    public String emailCode;
    public String openid;
    public String token;
    public String tokenSecret;

    public static BindParams create(int bindType, String openid, String token) {
        BindParams params = new BindParams();
        params.bindType = bindType;
        params.openid = openid;
        params.token = token;
        return params;
    }

    public static BindParams withCode(String email, String code) {
        BindParams params = new BindParams();
        params.bindType = 9;
        params.email = email;
        params.emailCode = code;
        return params;
    }

    public static BindParams withPassword(String account, String password) {
        BindParams params = new BindParams();
        params.bindType = 1;
        params.bindAccount = account;
        params.password = password;
        return params;
    }
}
