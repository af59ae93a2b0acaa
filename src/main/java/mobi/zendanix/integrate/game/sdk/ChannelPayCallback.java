/*
 * The outcome of a payment through a pay channel: the order id and the channel on success.
 */
package mobi.zendanix.integrate.game.sdk;

public interface ChannelPayCallback {
    void onPaySuccess(String orderId, int payChannel);

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
