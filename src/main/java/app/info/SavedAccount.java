/*
 * One account remembered on this device: its account name, the name shown for it and, for MG
 * accounts, the password typed for it.
 */
package app.info;

public class SavedAccount {
    private final String account;
    private final String username;
    private final String password;

    public SavedAccount(String account, String username, String password) {
        this.account = account;
        this.username = username;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
