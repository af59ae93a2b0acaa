package org.cocos2dx.googleplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;

public class BillingManager implements k {
    static String TAG = "js";
    @SuppressLint("StaticFieldLeak")
    private static BillingManager billingManager;
    private static c_2 mBillingClient;
    private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private final List<j> mPurchases = new ArrayList<>();
    private Set<String> mTokensToBeConsumed;
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private Activity mActivity;

    BillingUpdatesListener mBillingUpdatesListener;

    private boolean areSubscriptionsSupported() {
        g billingResult = mBillingClient.a("subscriptions");
        if (billingResult.b() != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.b());
        }
        return billingResult.b() == 0;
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
        final m.a_2 params;
        List<String> skuList = new ArrayList<>();
        skuList.add("test");
        m.a_2 builder = m.c();
        builder.a(skuList);
        builder.a("inapp");
        params = builder;

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.a(params.a(), new n() {
                    @Override
                    public void onSkuDetailsResponse(g billingResult, List<l> list) {
                        int getResponseCode = billingResult.b();
                        String getResponseMsg = billingResult.a();
                        int size = list.size();
                        Log.i(TAG, "getCurrency=getResponseCode==" + getResponseCode + ",skuDetailsList.size=" + size);
                        if (getResponseCode == 0) {
                            if (size > 0) {
                                for (l listItem : list) {
                                    mBillingUpdatesListener.onGetCurrency(listItem.c());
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

    private void onQueryPurchasesFinished(j.a_2 result) {
        if (mBillingClient == null || result.c() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.c() + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "查询GooglePlay商品信息成功");
        mPurchases.clear();
        g.a_2 status = g.c();
        status.a(0);
        if (status.a().b() == 0 && result.b() != null) {
            for (j purchase : result.b()) {
                mPurchases.add(purchase);
                if (purchase.c() == 1) {
                    consumePurchase(purchase, true, false);
                    acknowledgePurchase(purchase);
                    Log.d(TAG, "订单未确认，重新确认");
                } else if (purchase.c() == 2) {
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
                j.a_2 purchasesResult = mBillingClient.b("inapp");
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    j.a_2 subscriptionResult = mBillingClient.b("subs");
                    Log.i(TAG, "Querying subscriptions result code: " + subscriptionResult.c() + " res: " + subscriptionResult.b().size());

                    if (subscriptionResult.c() == 0) {
                        purchasesResult.b().addAll(subscriptionResult.b());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.c() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.c());
                }
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);

    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.a(new e() {
            @Override
            public void onBillingSetupFinished(g billingResult) {
                int billingResponseCode = billingResult.b();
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

        void onPurchasePending(j purchase);

        void onPurchasesSuccess(j purchase);

        void onPurchaseCancel();

        void onPurchaseFailed(int errorCode);

        void onConsumeSuccess(j purchase, boolean restored, boolean fromPurchase);

        void onConsumeFailed(j purchase);

        void onAcknowledgePurchaseSuccess(j purchase);

        void onCreateOrderFailed(l skuDetails, int errorCode);

        void onQuerySkuDetailsFailed();

        void onSkuDetails(l skuDetails);


        void onGetCurrency(String currency);
    }

    public void acknowledgePurchase(final j purchase) {
        final a_2.a_3 builder = a_2.b();
        builder.a(purchase.d());

        final a_2 params = builder.a();
        final b_2 listener = new b_2() {
            @Override
            public void a(g billingResult) {
                int billingResponseCode = billingResult.b();
                String getDebugMessage = billingResult.a();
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
                mBillingClient.a(params, listener);
            }
        };

        executeServiceRequest(ackPurchase);
    }

    public void clientConnection(Activity context, BillingUpdatesListener listener) {
        if (mBillingClient == null) {
            c_2.a_2 builder = c_2.a(context);
            builder.a(this);
            builder.b();
            mBillingClient = builder.a();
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


    public void consumePurchase(final j purchase, final boolean restored, final boolean fromPurchase) {

        h.a_2 builder = h.b();
        builder.a(purchase.d());
        String gameOrderId = "{\"GameOrderID\":\"" + AppActivity.gameOrderId + "\"}";
        final i b = new i() {
            @Override
            public void a(g billingResult, String s) {
                int responseCode = billingResult.b();
                Log.i(TAG, "onConsumeResponse, code=" + responseCode);
                if (responseCode == 0) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                    mBillingUpdatesListener.onConsumeSuccess(purchase, restored, fromPurchase);
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.a());
                    String msg = billingResult.a();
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
        final h.a_2 params = builder;
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.a(params.a(), b);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        if (mBillingClient != null && mBillingClient.b()) {
            mBillingClient.a();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(g billingResult, List<j> purchases) {
        if (billingResult.b() == 0 && purchases != null) {
            for (j purchase : purchases) {
                mPurchases.add(purchase);
                if (purchase.c() == 1) {
                    Log.i(TAG, "Purchase success 支付成功");
                    //这里需要consume再Acknowledge
                    consumePurchase(purchase, false, true);
                    if (!purchase.g()) {
                        acknowledgePurchase(purchase);
                    }
                    mBillingUpdatesListener.onPurchasesSuccess(purchase);
                } else if (purchase.c() == 2) {
                    Log.i(TAG, "Purchase pending 需要用户确认");
                    mBillingUpdatesListener.onPurchasePending(purchase);
                }
            }
        } else if (billingResult.b() == 1) {
            Log.i(TAG, "onPurchasesUpdated() 用户取消");
            mBillingUpdatesListener.onPurchaseCancel();
        } else {
            Log.w(TAG, "onPurchasesUpdated() 支付错误: " + billingResult.b());
            mBillingUpdatesListener.onPurchaseFailed(billingResult.b());
        }
    }

    public void pay(String skuID, String skuType) {
        final m.a_2 params;
        List<String> skuList = new ArrayList<>();
        skuList.add(skuID);
        m.a_2 builder = m.c();
        builder.a(skuList);
        builder.a(skuType);
        params = builder;

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.a(params.a(), new n() {
                    @Override
                    public void onSkuDetailsResponse(g billingResult, List<l> list) {
                        int getResponseCode = billingResult.b();
                        String getResponseMsg = billingResult.a();
                        int size = list.size();
                        Log.i(TAG, "querySkuDetailsAsync=getResponseCode==" + getResponseCode + ",skuDetailsList.size=" + size);
                        if (getResponseCode == 0) {
                            if (size > 0) {
                                for (l listItem : list) {
                                    mBillingUpdatesListener.onSkuDetails(listItem);
                                    f.a_2 billingFlowParams = f.i();
                                    billingFlowParams.a(listItem);
                                    billingFlowParams.a(AppActivity.base64UserId);
                                    f flowParams = billingFlowParams.a();
                                    int responseCode = mBillingClient.a(mActivity, flowParams).b();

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
