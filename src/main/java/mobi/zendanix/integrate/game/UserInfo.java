/*
 * Serializable record of a logged-in user; the four-argument constructor also derives the channel
 * and device description, which the no-argument constructor leaves null.
 */
package mobi.zendanix.integrate.game;

import android.os.Build;

import java.io.Serializable;

/**
 * 用户登录数据
 */

public class UserInfo implements Serializable {
    private String loginAccount;
    private String channel;
    private String sessionId;
    private boolean canUpdatePassword;
    private int packageId;
    private String phoneType;


    public UserInfo() {
    }

    public UserInfo(String loginAccount, String sessionId, int packageId, boolean canUpdatePassword) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
        this.packageId = packageId;
        this.canUpdatePassword = canUpdatePassword;
        // Package ids whose decimal form ends in "020" map to "google" and all others to "web";
        // for example, 12020 gives "google" and 12021 gives "web".
        channel = String.valueOf(packageId).endsWith("020") ? "google" : "web";
        // Manufacturer and model are joined by "#".
        phoneType = Build.MANUFACTURER + "#" + Build.MODEL;
    }

    public String getChannel() {
        return channel;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isCanUpdatePassword() {
        return canUpdatePassword;
    }

    public void setCanUpdatePassword(boolean canUpdatePassword) {
        this.canUpdatePassword = canUpdatePassword;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * Changing the package id here leaves channel as the constructor computed it.
     */
    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // The text is labelled LoginData and leaves out phoneType.
        return "LoginData{" +
                "loginAccount='" + loginAccount + '\'' +
                ", channel='" + channel + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", canUpdatePassword='" + canUpdatePassword + '\'' +
                ", packageId=" + packageId +
                '}';
    }
}
