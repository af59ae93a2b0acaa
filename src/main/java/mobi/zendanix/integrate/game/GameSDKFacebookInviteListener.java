/*
 * Told how a Facebook invite ended, with the number of friends newly invited.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKFacebookInviteListener {
    void onInviteSuccess(int count);

    void onInviteFailed(int code, String msg);

    void onInviteCancel();
}
