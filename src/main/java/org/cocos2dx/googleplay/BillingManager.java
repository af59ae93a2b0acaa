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
    @SuppressLint("StaticFieldLeak")
    private static BillingManager billingManager;
    private static BillingClient mBillingClient;
    private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private final List<Purchase> mPurchases = new ArrayList<>();
    private Set<String> mTokensToBeConsumed;
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private Activity mActivity;

    BillingUpdatesListener mBillingUpdatesListener;

    private boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported("subscriptions");
        if (billingResult.getResponseCode() != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == 0;
    }

    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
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

    private void getCurrency() {
        final SkuDetailsParams.Builder params;
        List<String> skuList = new ArrayList<>();
        skuList.add("test");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType("inapp");
        params = builder;

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        int getResponseCode = billingResult.getResponseCode();
                        String getResponseMsg = billingResult.getDebugMessage();
                        int size = list.size();
                        Log.i(TAG, "getCurrency=getResponseCode==" + getResponseCode + ",skuDetailsList.size=" + size);
                        if (getResponseCode == 0) {
                            if (size > 0) {
                                for (SkuDetails listItem : list) {
                                    mBillingUpdatesListener.onGetCurrency(listItem.getPriceCurrencyCode());
                                }
                            } else {
                                Log.i(TAG, "getCurrency skuDetailsList is empty.");
                            }
                        } else {
                            Log.i(TAG, "getCurrency Get SkuDetails Failed,Msg=" + getResponseMsg);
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

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        if (mBillingClient == null || result.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "查询GooglePlay商品信息成功");
        mPurchases.clear();
        BillingResult.Builder status = BillingResult.newBuilder();
        status.setResponseCode(0);
        if (status.build().getResponseCode() == 0 && result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                mPurchases.add(purchase);
                if (purchase.getPurchaseState() == 1) {
                    consumePurchase(purchase, true, false);
                    acknowledgePurchase(purchase);
                    Log.d(TAG, "订单未确认，重新确认");
                } else if (purchase.getPurchaseState() == 2) {
                    consumePurchase(purchase, true, true);
                    Log.d(TAG, "pending状态，consume商品，防止不能购买");
                }
            }
        }
    }

    private void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases("inapp");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases("subs");
                    Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == 0) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);

    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == 0) {
                    mIsServiceConnected = true;
                    mBillingUpdatesListener.onBillingClientSetupComplete(true);
                    executeOnSuccess.run();
                    getCurrency();
                } else {
                    Log.d(TAG, "onBillingSetupFinished 链接失败");
                    mBillingUpdatesListener.onBillingClientSetupComplete(false);
                }
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    public interface BillingUpdatesListener {
        void onBillingClientSetupComplete(boolean isSuccess);

        void onPurchasePending(Purchase purchase);

        void onPurchasesSuccess(Purchase purchase);

        void onPurchaseCancel();

        void onPurchaseFailed(int errorCode);

        void onConsumeSuccess(Purchase purchase, boolean restored, boolean fromPurchase);

        void onConsumeFailed(Purchase purchase);

        void onAcknowledgePurchaseSuccess(Purchase purchase);

        void onCreateOrderFailed(SkuDetails skuDetails, int errorCode);

        void onQuerySkuDetailsFailed();

        void onSkuDetails(SkuDetails skuDetails);


        void onGetCurrency(String currency);
    }

    public void acknowledgePurchase(final Purchase purchase) {
        final AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());

        final AcknowledgePurchaseParams params = builder.build();
        final AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                String getDebugMessage = billingResult.getDebugMessage();
                if (billingResponseCode == 0) {
                    mBillingUpdatesListener.onAcknowledgePurchaseSuccess(purchase);
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResponseCode + ",\nerrorMsg=" + getDebugMessage);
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

    public void clientConnection(Activity context, BillingUpdatesListener listener) {
        if (mBillingClient == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(context);
            builder.setListener(this);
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


    public void consumePurchase(final Purchase purchase, final boolean restored, final boolean fromPurchase) {

        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        String gameOrderId = "{\"GameOrderID\":\"" + AppActivity.gameOrderId + "\"}";
        final ConsumeResponseListener b = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                int responseCode = billingResult.getResponseCode();
                Log.i(TAG, "onConsumeResponse, code=" + responseCode);
                if (responseCode == 0) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                    mBillingUpdatesListener.onConsumeSuccess(purchase, restored, fromPurchase);
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                    String msg = billingResult.getDebugMessage();
                    if (msg.contains("Server error, please try again")) {
                        Log.d(TAG, "消耗商品不成功，重新消耗");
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
        final ConsumeParams.Builder params = builder;
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(params.build(), b);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                mPurchases.add(purchase);
                if (purchase.getPurchaseState() == 1) {
                    Log.i(TAG, "Purchase success 支付成功");
                    //这里需要consume再Acknowledge
                    consumePurchase(purchase, false, true);
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                    mBillingUpdatesListener.onPurchasesSuccess(purchase);
                } else if (purchase.getPurchaseState() == 2) {
                    Log.i(TAG, "Purchase pending 需要用户确认");
                    mBillingUpdatesListener.onPurchasePending(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            Log.i(TAG, "onPurchasesUpdated() 用户取消");
            mBillingUpdatesListener.onPurchaseCancel();
        } else {
            Log.w(TAG, "onPurchasesUpdated() 支付错误: " + billingResult.getResponseCode());
            mBillingUpdatesListener.onPurchaseFailed(billingResult.getResponseCode());
        }
    }

    public void pay(String skuID, String skuType) {
        final SkuDetailsParams.Builder params;
        List<String> skuList = new ArrayList<>();
        skuList.add(skuID);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType(skuType);
        params = builder;

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        int getResponseCode = billingResult.getResponseCode();
                        String getResponseMsg = billingResult.getDebugMessage();
                        int size = list.size();
                        Log.i(TAG, "querySkuDetailsAsync=getResponseCode==" + getResponseCode + ",skuDetailsList.size=" + size);
                        if (getResponseCode == 0) {
                            if (size > 0) {
                                for (SkuDetails listItem : list) {
                                    mBillingUpdatesListener.onSkuDetails(listItem);
                                    BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
                                    billingFlowParams.setSkuDetails(listItem);
                                    billingFlowParams.setObfuscatedAccountId(AppActivity.base64UserId);
                                    BillingFlowParams flowParams = billingFlowParams.build();
                                    int responseCode = mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();

                                    if (responseCode == 0) {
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
                            Log.i(TAG, "Get SkuDetails Failed,Msg=" + getResponseMsg);
                        }
                    }
                });
            }
        };
        executeServiceRequest(queryRequest);
    }
}
