/*
 * Waits three seconds on the executing thread, raises the manager's retryCount to the next stage,
 * then sends the same purchase verification again; VerifyCallback uses it after the first failure.
 */
package app.pay;

// 短间隔重试任务类，处理 Google Play 购买的服务器验证失败后的快速重试逻辑
class ShortRetry implements Runnable {
    final VerifyCallback callback;

    ShortRetry (VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            this.callback.manager.retryCount++;
            this.callback.manager.verifyPurchaseWithServer(callback.purchase, callback.orderId, callback.originalJson, callback.signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
