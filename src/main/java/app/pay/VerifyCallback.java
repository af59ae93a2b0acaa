/*
 * Handles the payment server's reply to one purchase verification and keeps the raw purchase data
 * so that a failure can resend it unchanged. Network errors escalate by the manager's retryCount,
 * and any non-null reply consumes the purchase token whether or not the server accepted it.
 */
package app.pay;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import mobi.zendanix.integrate.httputil.bean.VerifyPurchaseBean;

import app.shell.BackgroundExecutor;
import smwl.callback.HttpCallback;
import smwl.log.Logger;

// 实现验证回调接口，处理 Google Play 购买的服务器验证结果及失败后的重试逻辑
class VerifyCallback implements HttpCallback {

    final GooglePayManager manager;
    final Purchase purchase;
    final String orderId, originalJson, signature;

    VerifyCallback(GooglePayManager manager, Purchase purchase,
                   String orderId, String originalJson, String signature) {
        this.manager = manager;
        this.purchase = purchase;
        this.orderId = orderId;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @Override
    public void onError(String error) {
        Logger.log(" ", "onError() at requestVerifyGoodsWithServer(): " + error);
        // Starting from a new purchase at 1: the first error runs ShortRetry (3 s, count 2), the
        // second runs LongRetry (10 s, count 3), and the third only logs, giving at most three
        // attempts.
        if (manager.retryCount == 1 || manager.retryCount == 0) {
            BackgroundExecutor.getInstance().execute(new ShortRetry(this));
        } else if (manager.retryCount == 2) {
            BackgroundExecutor.getInstance().execute(new LongRetry(this));
        } else if (manager.retryCount == 3) {
            Logger.log(" ", "充值回调失败: 已达最大次数");
        }
    }

    @Override
    public void onFinish(String result) {
        // A null result consumes nothing, so the purchase stays available to
        // recoverUnconsumedOrders.
        if (result != null) {
            VerifyPurchaseBean verifyPurchaseBean = new Gson().fromJson(result, VerifyPurchaseBean.class);
            if (verifyPurchaseBean != null) {
                Logger.log("Verify purchase response code = " + verifyPurchaseBean.getCode());
                if (verifyPurchaseBean.getCode() == 0
                        && verifyPurchaseBean.getData() != null) {
                    Logger.log("购买完成后，消耗掉了商品");
                } else {
                    Logger.error("VerifyPurchaseBean 异常：code = " + verifyPurchaseBean.getCode()
                            + ", msg = " + verifyPurchaseBean.getMessage());
                }
                // Consumed even for a non-zero code, so later recovery does not verify this
                // purchase again.
                this.manager.consumeToken(purchase.getPurchaseToken());
            } else {
                Logger.error("VerifyPurchaseBean = null");
                this.manager.consumeToken(purchase.getPurchaseToken());
            }
        }
    }
}
