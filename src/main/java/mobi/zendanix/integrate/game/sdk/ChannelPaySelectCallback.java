/*
 * Declares the callback that reports which PayChannel the user picked as the payment method.
 */
package mobi.zendanix.integrate.game.sdk;

import app.pay.PayChannel;

public interface ChannelPaySelectCallback {

    /**
     * 选择支付方式后回调。
     *
     * @param payChannel
     *            选择的充值方式
     */
    void onPayItemSelected(PayChannel payChannel);
}
