/*
 * Told what a rewarded ad does: loaded, shown, rewarded (with the reward's custom data), closed or failed.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKAdListener {
    void onAdLoad();

    void onAdShow();

    void onAdClose();

    void onAdReward(String customData);

    void onAdFailed(int code, String msg);
}
