/*
 * The goods on sale: the product ids come from the backend, their prices from Google Play. load
 * fetches both once the SDK is initialized; queryGoods hands the list to the game, loading it first
 * when needed.
 */
package smwl.goods;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GoodsInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.shell.MainThreadExecutor;
import smwl.callback.HttpCallback;
import smwl.log.Logger;
import smwl.net.HttpClient;

/**
 * Shared cache. load or queryGoods calls fetch, which posts for the product ids, then queries
 * their prices from Play Billing on the main thread; finish then tells every waiting listener.
 */
public class GoodsInfoCache {
    private static GoodsInfoCache instance;
    /**
     * Keyed by product id, in the order Play returned the details; an id that comes back again
     * replaces its earlier entry.
     */
    private final Map<String, GoodsInfo> goods = new LinkedHashMap<>();
    /**
     * Listeners that asked before any goods were loaded; finish calls each one once and then
     * empties the list.
     */
    private final List<GameSDKGoodsListener> waiting = new ArrayList<>();
    /**
     * The application context, set by load; until load runs, queryGoods only queues listeners.
     */
    private Context context;
    /**
     * Lets only one fetch run at a time; finish clears it on the main thread.
     */
    private boolean loading;

    public static synchronized GoodsInfoCache getInstance() {
        if (instance == null) {
            instance = new GoodsInfoCache();
        }
        return instance;
    }

    public GoodsInfo getGoodsInfo(String productId) {
        return goods.get(productId);
    }

    /** The SDK's number for a currency (Constants.USD ...), or the ISO code when it has none. */
    public String getChannelCurrency(String currencyCode) {
        // Parallel arrays matched by index: "TWD" is at index 1 and returns
        // String.valueOf(Constants.TWD), while an unlisted code such as "EUR" is returned
        // unchanged.
        String[] codes = {"USD", "TWD", "HKD", "VND", "JPY", "KRW"};
        int[] numbers = {Constants.USD, Constants.TWD, Constants.HKD, Constants.VND, Constants.JPY, Constants.KRW};
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(currencyCode)) {
                return String.valueOf(numbers[i]);
            }
        }
        return currencyCode;
    }

    public void queryGoods(GameSDKGoodsListener listener) {
        // Once goods are cached, they are handed over at once, as a copy of the values, and no
        // request is made. Nothing in this class empties the map.
        if (!goods.isEmpty()) {
            if (listener != null) {
                listener.onGoodsResult(new ArrayList<>(goods.values()));
            }
            return;
        }
        // A null listener still starts a fetch but is not queued.
        if (listener != null) {
            waiting.add(listener);
        }
        // Before load there is no context, so the listener waits for load to fetch.
        if (context != null) {
            fetch();
        }
    }

    public void load(Activity activity) {
        // load fetches even when goods are already cached; new details replace entries with the
        // same id.
        context = activity.getApplicationContext();
        fetch();
    }

    private void fetch() {
        // A second call while loading returns here; its queued listener gets the outcome of the
        // fetch already running.
        if (loading) {
            return;
        }
        loading = true;
        HttpClient.getInstance().post(context, Constants.SdkUrl.GET_PRODUCT_IDS, new JSONObject(), new HttpCallback() {
            @Override
            public void onFinish(String response) {
                final List<String> ids = new ArrayList<>();
                try {
                    // The reply must be a JSON object with a "data" array of id strings. Any
                    // exception while reading it ends the load with -20003.
                    JSONObject json = new JSONObject(response);
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        ids.add(data.getString(i));
                    }
                } catch (Exception e) {
                    finish(-20003, "parsing fail");
                    return;
                }
                // The billing query is started on the main thread.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        queryPrices(ids);
                    }
                });
            }

            @Override
            public void onError(String reason) {
                // A failed request ends the load with -20004 and the failure reason.
                finish(-20004, reason);
            }
        });
    }

    private void queryPrices(final List<String> ids) {
        // A fresh client is built for each load; its purchase listener does nothing, since this
        // client only reads product details.
        final BillingClient client = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    }
                }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup fails, the load ends with the billing code and debug message. Listeners
                // then get onGoodsFailed unless goods were cached earlier.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    finish(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String id : ids) {
                    // Every id is queried as a one-time in-app product.
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                            .setProductType(BillingClient.ProductType.INAPP).build());
                }
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                                // The connection is closed as soon as the details arrive.
                                client.endConnection();
                                for (ProductDetails details : list) {
                                    ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                                    // Keeps the id, title, formatted price, price in micros (e.g.
                                    // 1990000 for 1.99) and currency code of each one-time offer.
                                    goods.put(details.getProductId(), new GoodsInfo(details.getProductId(), details.getTitle(),
                                            offer.getFormattedPrice(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode()));
                                }
                                // Passes on the query's own code. Listeners get the goods whenever
                                // the map is non-empty, whatever that code is.
                                finish(result.getResponseCode(), result.getDebugMessage());
                            }
                        });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Tells the waiting listeners: the goods when there are any, otherwise why there are none. */
    private void finish(final int code, final String msg) {
        // Runs on the main thread, like queryPrices, so loading and the waiting list are changed
        // there.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                Logger.log(" ", "goods loaded: " + goods.size() + " (" + code + " " + msg + ")");
                for (GameSDKGoodsListener listener : waiting) {
                    // Each listener gets a copy of the goods when there are any; otherwise it gets
                    // the code and message, e.g. -20004 with the network reason.
                    if (goods.isEmpty()) {
                        listener.onGoodsFailed(code, msg);
                    } else {
                        listener.onGoodsResult(new ArrayList<>(goods.values()));
                    }
                }
                // Cleared so that each listener is called only once.
                waiting.clear();
            }
        });
    }
}
