/*
 * Logs every connectivity broadcast but passes at most one per 30-second window on to
 * ChannelInitializer's onNetworkChanged. That call runs through MainThreadExecutor rather than
 * inside onReceive.
 */
package mobi.zendanix.integrate.httputil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.shell.MainThreadExecutor;
import smwl.net.ChannelInitializer;
import smwl.log.Logger;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private long lastTriggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 检测到网络变化，最多每30秒处理一次
        Logger.log(" ", "网络状态发生变化 intent = " + intent);
        // Zero means nothing has been accepted yet, so the first event always passes. Skipped
        // events don't move the window: accepted at 0 ms, skipped at 20000 ms, accepted again at
        // 30001 ms.
        if (lastTriggerTime == 0 || (System.currentTimeMillis() - lastTriggerTime) > 30000) {
            lastTriggerTime = System.currentTimeMillis();
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ChannelInitializer.getInstance().onNetworkChanged();
                }
            });
        }
    }
}
