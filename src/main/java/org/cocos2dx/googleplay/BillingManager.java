/*
 * Wraps the Play Billing client in one process-wide manager that connects to the billing service,
 * looks up products, starts purchases, consumes and acknowledges them, and reports each outcome to
 * a single BillingUpdatesListener. clientConnection must run first: it builds the static client
 * once, stores the listener and activity, then connects and queries already-owned purchases. Every
 * billing request is wrapped in a Runnable and passed to executeServiceRequest, which runs it at
 * once when connected or reconnects first and runs it from the setup callback. New purchase
 * results arrive in onPurchasesUpdated, which consumes and acknowledges purchased items. destroy
 * ends the connection and clears the shared client.
 */
package org.cocos2dx.googleplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;

public class BillingManager implements PurchasesUpdatedListener {
    static String TAG = "js";
    /**
     * Single instance handed out by getInstance, created on its first call.
     */
    @SuppressLint("StaticFieldLeak")
    private static BillingManager billingManager;
    /**
     * Static, so every instance shares it; built only by the first clientConnection call and set
     * back to null by destroy.
     */
    private static BillingClient mBillingClient;
    /**
     * Sentinel kept in mBillingClientResponseCode until the first setup result arrives.
     */
    private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Records purchases seen: onQueryPurchasesFinished clears and refills it, while
     * onPurchasesUpdated only appends to it.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    private Set<String> mTokensToBeConsumed;
    /**
     * Set true on successful setup and false on disconnect; executeServiceRequest uses it to
     * choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * Activity that pay launches the billing flow from, replaced on each clientConnection call.
     */
    private Activity mActivity;

    /**
     * Receives every callback; it must be set through clientConnection before any billing response
     * arrives.
     */
    BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Returns true only for an OK feature-support result; any other code is logged and gives
     * false.
     */
    private boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported("subscriptions");
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * When not connected, the request runs only if the new connection's setup succeeds; on failed
     * setup it is dropped.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            // Exceptions thrown by the request are logged here, so they do not reach the caller.
            try {
                runnable.run();
            } catch (Exception e) {
                Log.e(TAG, "支付逻辑出现未知错误");
                e.printStackTrace();
            }
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * Queries a fixed product id as an in-app item and passes each returned price currency code to
     * onGetCurrency. It runs after every successful connection.
     */
    private void getCurrency() {
        List<String> skuList = new ArrayList<>();
        skuList.add("test");
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType(BillingClient.ProductType.INAPP);

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        int queryResponseCode = billingResult.getResponseCode();
                        String queryDebugMessage = billingResult.getDebugMessage();
                        int size = list.size();
                        Log.i(TAG, "getCurrency=getResponseCode==" + queryResponseCode + ",skuDetailsList.size=" + size);
                        if (queryResponseCode == BillingClient.BillingResponseCode.OK) {
                            if (size > 0) {
                                for (SkuDetails listItem : list) {
                                    // One onGetCurrency call per returned product entry.
                                    mBillingUpdatesListener.onGetCurrency(listItem.getPriceCurrencyCode());
                                }
                            } else {
                                Log.i(TAG, "getCurrency skuDetailsList is empty.");
                            }
                        } else {
                            Log.i(TAG, "getCurrency Get SkuDetails Failed,Msg=" + queryDebugMessage);
                        }
                    }
                });
            }
        };
        executeServiceRequest(queryRequest);
    }

    public static BillingManager getInstance() {
        if (billingManager == null) {
            billingManager = new BillingManager();
        }
        return billingManager;
    }

    /**
     * Returns early without touching mPurchases when the client is null or the code is not OK.
     * PURCHASED items are consumed with restored=true, fromPurchase=false and then acknowledged.
     * PENDING items are consumed with restored=true, fromPurchase=true. Items in any other state
     * are only recorded.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "查询GooglePlay商品信息成功");
        // Cleared first so the list mirrors only the latest query.
        mPurchases.clear();
        if (result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                mPurchases.add(purchase);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consumePurchase(purchase, true, false);
                    acknowledgePurchase(purchase);
                    Log.d(TAG, "订单未确认，重新确认");
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    consumePurchase(purchase, true, true);
                    Log.d(TAG, "pending状态，consume商品，防止不能购买");
                }
            }
        }
    }

    /**
     * Runs the in-app query synchronously inside the request. When subscriptions are supported and
     * their query is OK, it merges that list in. The merged result keeps the in-app response code
     * for onQueryPurchasesFinished to check.
     */
    private void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.ProductType.INAPP);
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases("subs");
                    Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Appends the subscription purchases to the in-app result so one pass in
                        // onQueryPurchasesFinished handles both kinds.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }
                // Reached on every branch; the response code check happens inside
                // onQueryPurchasesFinished.
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);

    }

    /**
     * On OK it marks the service connected, reports success, runs the queued request and then
     * getCurrency. On any other code it reports failure and never runs the request. The response
     * code is stored in both cases.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    // Set before the queued request runs so that its executeServiceRequest calls
                    // run directly instead of starting another connection.
                    mIsServiceConnected = true;
                    mBillingUpdatesListener.onBillingClientSetupComplete(true);
                    executeOnSuccess.run();
                    // Goes through executeServiceRequest and runs immediately, because the flag is
                    // already true.
                    getCurrency();
                } else {
                    Log.d(TAG, "onBillingSetupFinished 链接失败");
                    mBillingUpdatesListener.onBillingClientSetupComplete(false);
                }
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next executeServiceRequest call will reconnect before running its request.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Callback contract for every billing outcome; all calls come from the client's response
     * listeners in this class.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupComplete(boolean isSuccess);

        void onPurchasePending(Purchase purchase);

        void onPurchasesSuccess(Purchase purchase);

        void onPurchaseCancel();

        void onPurchaseFailed(int errorCode);

        /**
         * restored is true for purchases found by the owned-purchase query, and fromPurchase is
         * true for new purchases and pending ones found by that query.
         */
        void onConsumeSuccess(Purchase purchase, boolean restored, boolean fromPurchase);

        void onConsumeFailed(Purchase purchase);

        void onAcknowledgePurchaseSuccess(Purchase purchase);

        void onCreateOrderFailed(SkuDetails skuDetails, int errorCode);

        void onQuerySkuDetailsFailed();

        void onSkuDetails(SkuDetails skuDetails);


        void onGetCurrency(String currency);
    }

    /**
     * Acknowledges by purchase token. Success is reported to the listener, but failure is only
     * logged, with no listener call.
     */
    public void acknowledgePurchase(final Purchase purchase) {
        final AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());

        final AcknowledgePurchaseParams params = builder.build();
        final AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    mBillingUpdatesListener.onAcknowledgePurchaseSuccess(purchase);
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResponseCode + ",\nerrorMsg=" + debugMessage);
                }
            }
        };

        Runnable ackPurchase = new Runnable() {
            @Override
            public void run() {
                mBillingClient.acknowledgePurchase(params, listener);
            }
        };

        executeServiceRequest(ackPurchase);
    }

    /**
     * The client is built only while the static field is null, yet the listener and activity are
     * replaced on every call. The connection is started unconditionally, then owned purchases are
     * queried once setup succeeds.
     */
    public void clientConnection(Activity context, BillingUpdatesListener listener) {
        if (mBillingClient == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(context);
            // This manager is registered as the purchase listener, so billing flow results reach
            // onPurchasesUpdated.
            builder.setListener(this);
            // Pending purchases are enabled so PENDING states can be delivered.
            builder.enablePendingPurchases();
            mBillingClient = builder.build();
        }
        mBillingUpdatesListener = listener;
        mActivity = context;


        Runnable queryPurchase = new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        };

        startServiceConnection(queryPurchase);
    }


    /**
     * Consumes by purchase token and forwards the restored and fromPurchase flags unchanged to
     * onConsumeSuccess. If the debug message contains the server-error text, the same call is
     * retried after 2000 ms. Each retry re-enters this method, so it repeats every 2 s for as long
     * as that message returns. Any other failure goes to onConsumeFailed.
     */
    public void consumePurchase(final Purchase purchase, final boolean restored, final boolean fromPurchase) {

        final ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                Log.i(TAG, "onConsumeResponse, code=" + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                    mBillingUpdatesListener.onConsumeSuccess(purchase, restored, fromPurchase);
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                    String msg = billingResult.getDebugMessage();
                    if (msg.contains("Server error, please try again")) {
                        Log.d(TAG, "消耗商品不成功，重新消耗");
                        // The Handler is created on the thread that delivered this callback and
                        // posts the retry back to it.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                consumePurchase(purchase, restored, fromPurchase);
                            }
                        }, 2000);
                    } else {
                        mBillingUpdatesListener.onConsumeFailed(purchase);
                    }
                }
            }
        };
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(builder.build(), consumeListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * The connection is ended and the static client cleared only when isReady returns true;
     * otherwise the client is kept. mIsServiceConnected and the listener are left as they are.
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                mPurchases.add(purchase);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.i(TAG, "Purchase success 支付成功");
                    //这里需要consume再Acknowledge
                    consumePurchase(purchase, false, true);
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                    // Reported right after the async consume and acknowledge are started, before
                    // either one has answered.
                    mBillingUpdatesListener.onPurchasesSuccess(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Log.i(TAG, "Purchase pending 需要用户确认");
                    mBillingUpdatesListener.onPurchasePending(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() 用户取消");
            mBillingUpdatesListener.onPurchaseCancel();
        } else {
            Log.w(TAG, "onPurchasesUpdated() 支付错误: " + billingResult.getResponseCode());
            mBillingUpdatesListener.onPurchaseFailed(billingResult.getResponseCode());
        }
    }

    /**
     * Looks up skuID under the given product type. For each returned detail it reports
     * onSkuDetails and launches the billing flow from mActivity, with AppActivity.base64UserId
     * attached as the account id. A non-OK code or an empty list calls onQuerySkuDetailsFailed,
     * and the purchase outcome itself arrives later in onPurchasesUpdated.
     */
    public void pay(String skuID, String skuType) {
        List<String> skuList = new ArrayList<>();
        skuList.add(skuID);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType(skuType);

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        int queryResponseCode = billingResult.getResponseCode();
                        String queryDebugMessage = billingResult.getDebugMessage();
                        int size = list.size();
                        Log.i(TAG, "querySkuDetailsAsync=getResponseCode==" + queryResponseCode + ",skuDetailsList.size=" + size);
                        if (queryResponseCode == BillingClient.BillingResponseCode.OK) {
                            if (size > 0) {
                                for (SkuDetails listItem : list) {
                                    mBillingUpdatesListener.onSkuDetails(listItem);
                                    BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
                                    billingFlowParams.setSkuDetails(listItem);
                                    billingFlowParams.setObfuscatedAccountId(AppActivity.base64UserId);
                                    BillingFlowParams flowParams = billingFlowParams.build();
                                    // The returned code tells only whether the flow could start; a
                                    // non-OK code is reported per item through
                                    // onCreateOrderFailed.
                                    int responseCode = mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();

                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        Log.i(TAG, "成功启动google支付");
                                    } else {
                                        Log.i(TAG, "LaunchBillingFlow Fail,code=" + responseCode);
                                        mBillingUpdatesListener.onCreateOrderFailed(listItem, responseCode);
                                    }
                                }
                            } else {
                                mBillingUpdatesListener.onQuerySkuDetailsFailed();
                                Log.i(TAG, "skuDetailsList is empty.");
                            }
                        } else {
                            mBillingUpdatesListener.onQuerySkuDetailsFailed();
                            Log.i(TAG, "Get SkuDetails Failed,Msg=" + queryDebugMessage);
                        }
                    }
                });
            }
        };
        executeServiceRequest(queryRequest);
    }
}
