/*
 * Told how a Facebook share ended.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKFacebookShareListener {
    void onShareSuccess();

    void onShareFailed(int code, String msg);

    void onShareCancel();
}
