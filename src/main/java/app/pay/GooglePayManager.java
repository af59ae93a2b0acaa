/*
 * Runs in-app purchases through the Play Billing client and reconciles each one with a payment
 * server. pay() asks the server for an order id, a product-details query then launches the billing
 * flow carrying that id, and the purchase listener reports success and sends the purchase for
 * server verification; VerifyCallback consumes the token once the server replies. onResume and
 * some failure codes re-query owned purchases, look up each one's order id on the server and
 * verify it again. The fields activity, payCallback, order, payReturned and showErrorDialog are
 * overwritten by each payment and read by every asynchronous listener, so a new payment replaces
 * the state that earlier callbacks see.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GoodsInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.sdk.ChannelPayCallback;
import mobi.zendanix.integrate.httputil.bean.OrderIdBean;

import org.json.JSONObject;

import app.info.OrderInfoResult;
import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;
import app.shell.ErrorCodeMapper;
import app.shell.LoadingManager;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.goods.GoodsInfoCache;
import smwl.report.PayParamsBuilder;
import smwl.net.HttpClient;
import smwl.callback.HttpCallback;
import smwl.log.Logger;
import user.session.UserSession;

public class GooglePayManager implements PayChannel {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile GooglePayManager instance;
    /**
     * payReturned is cleared by startGooglePay and set by a successful purchase callback, and
     * onResume runs order recovery only while it is false; connected is written by the setup
     * listener, and retryConnect does nothing while it is true.
     */
    private boolean payReturned = false, connected;
    private Activity activity;
    private Context context;
    /**
     * Reconnect attempts made by retryConnect; it is only ever incremented, so at most two
     * reconnects happen over the manager's lifetime.
     */
    private int connectCount;
    /**
     * Verification stage read by VerifyCallback: 1 for a first attempt, raised by each retry task,
     * and put back to 1 only when a new purchase succeeds in purchaseListener.
     */
    int retryCount = 1;
    private BillingClient billingClient;
    /**
     * Server order for the payment in progress, replaced when the order-id request succeeds; its
     * id becomes the profile id of the billing flow.
     */
    private OrderInfoResult order;
    private ChannelPayCallback payCallback;
    /**
     * Armed by startGooglePay and cleared once a dialog is shown, so a payment shows at most one
     * error dialog.
     */
    private boolean showErrorDialog;
    /**
     * Keyed by response code as a string, counting how often showErrorDialog has seen that code.
     */
    private Map errorCounts = new HashMap();

    PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
            // Receives every purchase result from the client built in initBillingClient, including
            // updates that arrive with no payment running.
            Logger.log("【 Callback 】", getClass().getName() + ".onPurchasesUpdated() billingResult = "
                    + billingResult.getResponseCode());

            // Runs before the early return below, so an armed dialog can show even when no order
            // exists.
            showErrorDialog(billingResult);

            // With no callback or order yet there is nothing to report to, so the update only
            // hides the loading view.
            if (payCallback == null || order == null) {
                LoadingManager.getInstance().hideLoading();
                return;
            }

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                // An OK result with an empty list falls through to hiding loading without calling
                // the callback.
                if (purchaseList.size() > 0) {
                    // Only the first purchase is handled, matching the one product passed to each
                    // billing flow.
                    Purchase purchase = purchaseList.get(0);
                    // Restarts the verification stage so a failure for this purchase begins with
                    // the short retry.
                    retryCount = 1;
                    payReturned = true;
                    String orderId = order.getOrderId();

                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    if (accountIdentifiers != null) {
                        // launchBillingFlow stored the server order id as the profile id, so
                        // reading it back ties the purchase to its own order even if order has
                        // since been replaced.
                        orderId = accountIdentifiers.getObfuscatedProfileId();
                        Logger.log("【 Callback 】", "order Id from Google Purchase is: " + orderId);
                    }

                    // Success is reported to the caller before the server has verified the
                    // purchase; verification and consumption carry on in the background.
                    payCallback.onPaySuccess(orderId, 1);

                    verifyPurchaseWithServer(purchase, orderId, purchase.getOriginalJson(), purchase.getSignature());
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Logger.log("【 Callback 】", getClass().getName() + ".onPurchasesUpdated() BillingResult = ITEM_ALREADY_OWNED: 商品已经拥有");
                // An owned consumable blocks buying the same product again, so recovery verifies
                // and consumes it before the failure is reported.
                recoverUnconsumedOrders();
                notifyGoogleError(activity, billingResult.getResponseCode(), billingResult.getDebugMessage());
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Logger.log("【 Callback 】", getClass().getName() + ".onPurchasesUpdated() BillingResult = SERVICE_DISCONNECTED: 服务连接不成功");
                notifyGoogleError(activity, billingResult.getResponseCode(), billingResult.getDebugMessage());
                // The failure is reported first, then a reconnect is tried, subject to
                // retryConnect's limit.
                retryConnect();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Logger.log("【 Callback 】", getClass().getName() + ".onPurchasesUpdated() BillingResult = USER_CANCELED: 支付取消");
                payCallback.onPayCancel();
            } else {
                Logger.log("【 Callback 】", getClass().getName() + ".onPurchasesUpdated() BillingResult MESSAGE: "
                        + billingResult.getDebugMessage());

                // Falls back to a fixed text when the store gives an empty debug message.
                String message = TextUtils.isEmpty(billingResult.getDebugMessage()) ? "[Google] google play error" : billingResult.getDebugMessage();
                notifyGoogleError(activity, billingResult.getResponseCode(), message);
            }

            // Reached by every branch except the early return above, so loading is hidden once per
            // result.
            LoadingManager.getInstance().hideLoading();
        }
    };

    /**
     * Passed to every startConnection call, including the retries scheduled through retryConnect.
     */
    BillingClientStateListener connectionListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            Logger.log("【 Callback 】", getClass().getName() + ".onBillingServiceDisconnected() Google 支付断开连接");
            // Clearing the flag lets retryConnect start another attempt.
            connected = false;

            retryConnect();
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Logger.log("【 Callback 】", getClass().getName() + ".onBillingSetupFinished() billingResult = "
                    + billingResult.getResponseCode() + " / " + billingResult.getDebugMessage());

            showErrorDialog(billingResult);

            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    connected = true;
                    Logger.log("【 Callback 】", getClass().getName() + ".onBillingSetupFinished() Google 支付连接成功: "
                            + billingResult.getDebugMessage());
                    if (activity != null && Logger.debugMode) {
                        ToastUtil.getInstance().show(activity,"Google Pay 连接成功");
                    }
                    break;
                // These four codes are treated as not worth retrying: they are logged, no
                // reconnect starts and connected keeps its old value.
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.USER_CANCELED:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Logger.log("【 Callback 】", getClass().getName() + ".onBillingSetupFinished() 连接失败: "
                            + billingResult.getDebugMessage());
                    if (activity != null && Logger.debugMode) {
                        ToastUtil.getInstance().show(activity,"无法重连，Google Pay 连接失败: " + billingResult.getDebugMessage());
                    }
                    break;
                // Any other non-OK code, for example SERVICE_UNAVAILABLE, marks the client
                // disconnected and schedules another attempt.
                default:
                    connected = false;
                    retryConnect();

                    if (activity != null && Logger.debugMode) {
                        ToastUtil.getInstance().show(activity, "发起重连，Google Pay 连接失败: " + billingResult.getDebugMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Shared by every consumeAsync call made through consumeToken.
     */
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String token) {
            Logger.log("【 Callback 】", getClass().getName() + ".onConsumeResponse() token = " + token);

            showErrorDialog(billingResult);

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Logger.log(" ", "消耗商品成功");
            } else {
                Logger.log(" ", "消耗商品不成功: [" + billingResult.getResponseCode() + "] " + billingResult.getDebugMessage());
                // Chosen by the debug text: a "not owned" failure re-queries and consumes every
                // owned purchase directly, while other failures go through recovery, which
                // verifies with the server before consuming.
                if (billingResult.getDebugMessage().contains("Item is not owned by the user")) {
                    queryAndConsumePurchases();
                } else {
                    recoverUnconsumedOrders();
                }
            }
        }
    };

    /**
     * Handles the single-product query made by queryGoodsDetail for the current order.
     */
    ProductDetailsResponseListener productDetailsListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
            Logger.log("【 Callback 】", getClass().getName() + ".onProductDetailsResponse() billingResult = "
                    + billingResult.getResponseCode() + ", productDetailsList = " + productDetailsList);

            showErrorDialog(billingResult);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    // Each returned product starts a flow with the server order id as profile id
                    // and the login account as account id.
                    launchBillingFlow(activity, productDetails, order.getOrderId(), getLoginAccount());
                }
                // An empty list means the store does not know the product id, which is reported as
                // a failure.
                if (productDetailsList.size() == 0) {
                    payCallback.onPayFailed(billingResult.getResponseCode(), "goods not found");
                    Logger.log(" ", "没有找到商品!");
                }
            } else {
                // The error path moves to the UI thread because it also shows a toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyGoogleError(activity, billingResult.getResponseCode(), billingResult.getDebugMessage());
                        ToastUtil.getInstance().show(activity, billingResult.getDebugMessage());
                    }
                });
            }
        }
    };

    /**
     * Lazy singleton; only the first caller's activity is used to build the client, and later
     * activities reach the manager through pay().
     */
    public static GooglePayManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GooglePayManager.class) {
                if (instance == null) {
                    instance = new GooglePayManager(activity);
                }
            }
        }

        return instance;
    }

    private GooglePayManager(Activity activity) {
        initBillingClient(activity);
    }

    /**
     * Does nothing while connected; otherwise it counts the attempt and starts one, so a third
     * disconnect gets no reconnect.
     */
    private void retryConnect() {
        Logger.log(" ", getClass().getName() + ".connectToPlayBillingService() countConnect = " + connectCount);
        if (connected) {
            return;
        }
        if (connectCount < 2) {
            connectCount++;
            startConnection();
        }
    }

    private void startConnection() {
        // A ready client is left alone; otherwise the connection starts after an 800 ms delay on
        // the main thread.
        if (!billingClient.isReady()) {
            MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                public void run() {
                    Logger.log(" ", "ready to startConnection");
                    billingClient.startConnection(connectionListener);
                }
            }, 800);
        }
    }

    //------Initialization--------

    /**
     * 初始化 Google 支付系统各种参数
     */
    private void initBillingClient(final Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Pending purchases are enabled here, while recoverUnconsumedOrders later keeps only those
        // in the PURCHASED state.
        billingClient =
                BillingClient.newBuilder(context)
                        .enablePendingPurchases()
                        .setListener(purchaseListener).build();
        // The first connection attempt does not count against connectCount.
        startConnection();
    }

    @Override
    public void pay(final Activity activity, RoleInfo roleInfo, PayInfo payInfo, ChannelPayCallback payCallback) {
        // These are stored before the null checks, so even a call that returns early replaces the
        // callback, and a null roleInfo or payInfo returns without calling it.
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.payCallback = payCallback;

        if (roleInfo == null) {
            Logger.log(" ", "roleInfo = null");
            return;
        }

        if (payInfo == null) {
            Logger.log(" ", "payInfo = null");
            return;
        }

        // Continues in requestOrderIdForGoogle, then startGooglePay, queryGoodsDetail and
        // productDetailsListener.
        requestOrderIdForGoogle(activity, roleInfo, payInfo);
    }

    //-------Purchase--------
    private void launchBillingFlow(Activity activity, ProductDetails productDetails, String obfuscatedProfileId, String obfuscatedAccountId) {
        // One ProductDetailsParams per flow, so purchaseListener only needs the first purchase.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build());

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedProfileId(obfuscatedProfileId)
                        .setObfuscatedAccountId(obfuscatedAccountId)
                        .build();

        // The outcome of the flow is delivered to purchaseListener.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    //-----Query and Consume---------
    private void queryAndConsumePurchases() {
        Logger.log("queryAndConsumeGoodsAsync()");
        // Reached only when a consume fails with "not owned"; it consumes every in-app purchase
        // returned, without filtering by state and without server verification.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                        Logger.log("onQueryPurchasesResponse() purchaseList size: " + purchaseList.size());
                        showErrorDialog(billingResult);
                        consumePurchases(purchaseList);
                    }
                }
        );
    }

    private void consumePurchases(List<Purchase> purchaseList) {
        Logger.warn("handleConsumablePurchasesAsync() purchaseList = " + purchaseList);
        for (Purchase purchase : purchaseList) {
            consumeToken(purchase.getPurchaseToken());
        }
    }

    /**
     * Package-private so VerifyCallback can consume after the server replies; the result goes to
     * consumeListener.
     */
    void consumeToken(String token) {
        Logger.log("consumeGoods() token = " + token);

        ConsumeParams params =
                ConsumeParams.newBuilder().setPurchaseToken(token).build();

        billingClient.consumeAsync(params, consumeListener);
    }

    @Override
    public void onResume() {
        // Recovery is skipped for a logged-out user.
        if (activity != null && !UserSession.getInstance().isLoggedIn(activity)) {
            return;
        }

        // While no purchase callback has arrived since the last flow started, owned but unconsumed
        // purchases are looked for and completed.
        if (!payReturned) {
            Logger.log(" ", "三种情况之一：支付不成功/支付了但没有回调/发货校验异常重新发起支付并取消，需要进行补单处理");
            recoverUnconsumedOrders();
        } else {
            Logger.log(" ", "从支付界面返回了，不进行补单处理");
        }
    }

    /**
     * Needs a non-empty login account and a ready client; otherwise it returns silently and waits
     * for the next onResume or failure that calls it.
     */
    private void recoverUnconsumedOrders() {
        if (TextUtils.isEmpty(getLoginAccount())) {
            return;
        }
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            return;
        }

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType
                (BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                Logger.log("onQueryPurchasesResponse() purchaseList size: " + purchaseList.size());

                showErrorDialog(billingResult);

                // Keeps only PURCHASED items, so pending purchases are left until they complete.
                List<Purchase> unconsumedList = new ArrayList();
                Logger.log(" ", "获取商品列表不为空");
                for (Purchase purchase : purchaseList) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        unconsumedList.add(purchase);
                        Logger.log(" ", "添加商品，purchase token: " + purchase.getPurchaseToken());
                    }
                }
                for (Purchase purchase : unconsumedList) {
                    Logger.log(" ", "有商品未消耗，进行补单，订单号：" + purchase.getOrderId());
                    // Each purchase goes through an order lookup and then verification, after
                    // which VerifyCallback consumes it.
                    fetchOrderIdForPurchase(purchase);
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread with a "[Google Service]" prefix on the message.
     */
    private void notifyGoogleError(Activity activity, final int code, final String message) {
        Logger.log(" ", "Google 环境异常: " + code + ", " + message);
        MainThreadExecutor.getInstance().post(new Runnable() {
            public void run() {
                payCallback.onPayFailed(code, "[Google Service]" + message);
            }
        });
    }

    /**
     * Read from the session with the current activity each time, so a changed login is used by the
     * next request.
     */
    private String getLoginAccount() {
        return UserSession.getInstance().getLoginAccount(activity);
    }

    //------ Verify -------
    // 对一些未校验的订单进行重新校验
    private void fetchOrderIdForPurchase(final Purchase purchase) {
        // Recovery path: asks the server for the last order of this product and account, then
        // verifies the purchase against that order id. Only the first product of the purchase is
        // used.
        if (purchase != null) {
            Logger.log(" ", "purchase.getSignature() : " + purchase.getSignature());
            JSONObject data = new JSONObject();
            try {
                data.put("product_id", purchase.getProducts().get(0));
                data.put("login_account", getLoginAccount());
                data.put("payway", "google");
                data.put("game_server_id", Conf.gameServerId);

                HttpClient.getInstance().post(activity.getApplicationContext(),
                        "https://pay.vendor.example/api/last_order",
                        data, new HttpCallback() {
                            @Override
                            public void onError(String error) {
                                LoadingManager.getInstance().hideLoading();
                                Logger.log(" ", "onError() at getOrderIdByProduct(): " + error);
                            }

                            @Override
                            public void onFinish(String result) {
                                // A reply with a non-zero code or no data drops the purchase
                                // silently until the next recovery.
                                if (result != null) {
                                    OrderIdBean orderIdBean = new Gson().fromJson(result, OrderIdBean.class);
                                    if (orderIdBean != null && orderIdBean.getCode() == 0
                                            && orderIdBean.getData() != null) {
                                        String orderId = orderIdBean.getData().getOrder_id();

                                        verifyPurchaseWithServer(purchase, orderId,
                                                purchase.getOriginalJson(), purchase.getSignature());
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(" ", "getOrderIdByProduct() purchase = null");
        }
    }

    /**
     * Package-private so the retry tasks can call it again with the original, unencoded values.
     */
    void verifyPurchaseWithServer(final Purchase purchase, final String orderId,
                                  final String originalJson, final String signature) {
        JSONObject data = new JSONObject();
        try {
            // originalJson and signature are URL-encoded as UTF-8 before going into the JSON body,
            // and the encoded purchase data is also appended to the URL query; retries pass the
            // raw values again, so each attempt encodes them exactly once.
            String purchaseData = URLEncoder.encode(originalJson, "UTF-8");

            data.put("order_id", orderId);
            data.put("login_account", getLoginAccount());

            data.put("purchase_data", purchaseData);
            data.put("signature", URLEncoder.encode(signature, "UTF-8"));
            // The store's own order id, sent next to the server order_id.
            data.put("channel_order_id", purchase.getOrderId());
            data.put("cp_test_pay_callback", Constants.SdkConfig.CP_TEST_PAY_CALLBACK);
            data.put("cp_test_pay_key", Constants.SdkConfig.CP_TEST_PAY_KEY);

            StringBuilder urlBuilder = new StringBuilder("https://pay.vendor.example/payment/google/notify");
            urlBuilder.append("?purchase_data=").append(purchaseData);

            // VerifyCallback keeps the raw arguments for retries and consumes the token after a
            // reply.
            HttpClient.getInstance().post(activity.getApplicationContext(), urlBuilder.toString(), data, new VerifyCallback(this, purchase,
                    orderId, originalJson, signature));
        } catch (Exception e) {
            Logger.log("【 Exception!!! 】", "requestVerifyPurchaseWithServer()", e);
            e.printStackTrace();
        }
    }

    /**
     * Same as notifyGoogleError but without the prefix; used for failures of the server order-id
     * request.
     */
    private void notifyPayFailed(Activity activity, final int error, final String message) {
        Logger.log(" ", "支付异常: " + error + ", " + message);
        MainThreadExecutor.getInstance().post(new Runnable() {
            public void run() {
                payCallback.onPayFailed(error, message);
            }
        });
    }


    //------ Query -------
    private void queryGoodsDetail(final String productId) {
        Logger.log(" ", "queryGoodsDetail() productId = " + productId);
        // A null product id returns without any callback.
        if (productId == null) return;

        // A single in-app product is queried; productDetailsListener launches the flow from the
        // result.
        List productList = new ArrayList();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP).build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsListener);
    }

    //------ Get Order Id -------
    private void requestOrderIdForGoogle(final Activity activity, RoleInfo roleInfo, PayInfo payInfo) {
        // PayParamsBuilder provides the base fields, and the payment fields below are added to
        // them.
        JSONObject data = PayParamsBuilder.build(context, getLoginAccount(), roleInfo, payInfo);

        try {
            // The PayInfo channel order id is used as the store product id, both in the body and
            // in the URL query.
            final String ts_channel_id = payInfo.getChannelOrderId();
            data.put("game_server_id", Conf.gameServerId);
            data.put("cp_order_id", payInfo.getCpOrderId());
            data.put("login_account", getLoginAccount());
            data.put("total_fee", String.valueOf(payInfo.getTotalFee()));
            data.put("currency", payInfo.getCurrency());
            data.put("currency_code", payInfo.getCurrencyCode());
            data.put("product_id", ts_channel_id);
            data.put("role_id", roleInfo.getRoleId());
            data.put("role_name", roleInfo.getRoleName());
            data.put("payway_id", 1);
            data.put("login_type", UserSession.getInstance().getLoginType(context));

            GoodsInfo goodsInfo = GoodsInfoCache.getInstance().getGoodsInfo(ts_channel_id);
            if (goodsInfo != null) {
                // Converts micros to currency units, for example 4990000 / 1E06F = 4.99, which is
                // sent as "4.99".
                data.put("channel_total_fee", String.valueOf(goodsInfo.getPriceMicros() / 1E06F));
                data.put("channel_currency", GoodsInfoCache.getInstance().getChannelCurrency(goodsInfo.getCurrencyCode()));
                data.put("pay_currency", goodsInfo.getCurrencyCode());
            } else {
                // Without cached goods info, only pay_currency is sent, as an empty string, and
                // the channel price fields are left out.
                data.put("pay_currency", "");
            }

            StringBuilder urlBuilder = new StringBuilder("https://pay.vendor.example/payment/google/get_order_id");
            urlBuilder.append("?cp_order_id=").append(payInfo.getCpOrderId()).append("&product_id=").append(ts_channel_id);

            HttpClient.getInstance().post(activity.getApplicationContext(),
                    urlBuilder.toString(),
                    data, new HttpCallback() {
                        @Override
                        public void onError(String error) {
                            Logger.log(" ", "onError() at getOrderIdForGoogle(): " + error);
                            LoadingManager.getInstance().hideLoading();
                            ToastUtil.getInstance().show(activity, ResourceHelper.getString(context, "connection_lost"));
                            // A network error hides loading, shows a toast and reports failure
                            // code -1.
                            notifyPayFailed(activity, -1, error);
                        }

                        @Override
                        public void onFinish(String result) {
                            if (result != null) {
                                OrderIdBean orderIdBean = new Gson().fromJson(result, OrderIdBean.class);
                                if (orderIdBean != null) {
                                    if (orderIdBean.getCode() == 0 && orderIdBean.getData() != null) {
                                        String orderId = orderIdBean.getData().getOrder_id();
                                        // The product to buy comes from the server reply, not from
                                        // the local PayInfo.
                                        String productId = orderIdBean.getData().getProduct_id();
                                        Logger.log(" ", "orderId = " + orderId + " / productId = " + productId);

                                        // Replaces the shared order that productDetailsListener
                                        // and purchaseListener read later.
                                        order = new OrderInfoResult();
                                        order.setOrderId(orderId);
                                        order.setProductId(productId);

                                        startGooglePay(activity, order);
                                    } else {
                                        LoadingManager.getInstance().hideLoading();
                                        // The server's own code and message are passed on to the
                                        // caller.
                                        notifyPayFailed(activity, orderIdBean.getCode(), orderIdBean.getMessage());
                                    }
                                } else {
                                    LoadingManager.getInstance().hideLoading();
                                    notifyPayFailed(activity, -1, "exception found");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingManager.getInstance().hideLoading();
            Logger.log("【 Exception!!! 】", "getOrderIdForGoogle()", e);
            notifyPayFailed(activity, -1, e.getMessage());
        }
    }

    private void startGooglePay(Activity activity, OrderInfoResult order) {
        Logger.log("startGooglePay()");

        String productId = order.getProductId();
        Logger.log("payMethodForGoogle() productId = " + productId);

        // Loading is hidden before the product query; the purchase listener hides it again when
        // the flow returns.
        LoadingManager.getInstance().hideLoading();

        showErrorDialog = true;
        // Arming the dialog and clearing payReturned before the query means that an onResume with
        // no purchase callback afterwards triggers recovery.
        payReturned = false;

        queryGoodsDetail(productId);
    }

    /**
     * Counts each non-OK, non-cancel code and shows one dialog per armed payment. For code 3: the
     * first call stores 1 with showOnce false, the second stores 2 with false, and the third finds
     * 2, so showOnce is true.
     */
    public void showErrorDialog(BillingResult billingResult) {
        Logger.log(" ", "canShowPayErrorInfoDialog = " + showErrorDialog);
        if (!showErrorDialog) return;

        int errorCode = billingResult.getResponseCode();
        // OK and USER_CANCELED are neither counted nor shown.
        if (errorCode == BillingClient.BillingResponseCode.OK ||
                errorCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        }

        String key = String.valueOf(errorCode);
        String[] errorText = ErrorCodeMapper.getErrorTexts(context, key);

        Integer tested = (Integer) errorCounts.get(key);
        boolean showOnce = false;
        if (tested != null) {
            // A stored count of 2 or more means the code was already seen at least twice.
            if (tested.intValue() >= 2) {
                showOnce = true;
            }
            errorCounts.put(key, tested.intValue() + 1);
        } else {
            errorCounts.put(key, 1);
        }

        // Codes without mapped texts are counted but show nothing and leave the flag armed.
        if (errorText != null) {
            // Disarmed before showing, so later results in the same payment do not open another
            // dialog.
            showErrorDialog = false;

            // Text 0 becomes the title, prefixed with the bracketed code, and text 1 becomes the
            // body.
            String title = "[" + key + "] " + errorText[0];
            String message = errorText[1];

            DialogLauncher.showFormDialog(activity, title, message, showOnce);
        }
    }
}
