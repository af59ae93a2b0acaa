/*
 * Waits ten seconds on the executing thread, raises the manager's retryCount to 3, then sends the
 * same purchase verification again; VerifyCallback uses it after the second failure.
 */
package app.pay;

// 长间隔重试任务类，处理 Google Play 购买的服务器验证失败后的慢速重试逻辑
class LongRetry implements Runnable {
    final VerifyCallback callback;

    LongRetry (VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
            this.callback.manager.retryCount++;
            this.callback.manager.verifyPurchaseWithServer(callback.purchase, callback.orderId, callback.originalJson, callback.signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
