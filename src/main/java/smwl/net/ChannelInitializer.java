/*
 * Watches the network for the SDK outside of review builds: when the network comes back, the reports
 * kept while it was down are sent.
 */
package smwl.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import smwl.collector.CollectorStarter;

public class ChannelInitializer {
    private static ChannelInitializer instance;
    private Context context;

    public static synchronized ChannelInitializer getInstance() {
        if (instance == null) {
            instance = new ChannelInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onNetworkChanged() {
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            CollectorStarter.getInstance().start(context);
        }
    }
}
