/*
 * Stand-in for Google Play Billing's client (a billing service, not rebuilt). It connects while the
 * Play Store (com.android.vending) is installed and reports a disconnect once it is gone. It answers
 * unpaid: the purchase sheet closes without payment (USER_CANCELED). Only a test sets paid; then a
 * purchase completes and stays owned until consumed. Every product asked for is listed at 0.99 in the
 * device's currency. Answers arrive on the main thread, as from the service.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BillingClient {
    public static final String STORE_PACKAGE = "com.android.vending";
    /** Set by tests alone: purchases complete instead of closing unpaid. */
    public static boolean paid;
    /**
     * Ownership is held only in memory and shared by every client; Play keeps it per account
     * across restarts.
     */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingClientStateListener stateListener;
    private boolean connected;

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Nothing is checked here; Play Billing's build throws without a listener or with pending
         * purchases not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode)
                .setDebugMessage(responseCode == BillingResponseCode.ITEM_NOT_OWNED ? "Item is not owned by the user." : "").build();
    }

    private boolean storeInstalled() {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        stateListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = storeInstalled();
                listener.onBillingSetupFinished(result(connected ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE));
            }
        });
    }

    public boolean isReady() {
        // A lost store is noticed only when isReady runs; Play reports disconnects from the
        // service itself.
        if (connected && !storeInstalled()) {
            connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateListener.onBillingServiceDisconnected();
                }
            });
        }
        return connected;
    }

    public void endConnection() {
        connected = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Whatever feature is named, a ready client answers FEATURE_NOT_SUPPORTED; Play Billing
        // answers per feature.
        return result(isReady() ? BillingResponseCode.FEATURE_NOT_SUPPORTED : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static String currency() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    private static String price() {
        return NumberFormat.getCurrencyInstance().format(0.99);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final boolean ready = isReady();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> list = new ArrayList<>();
                if (ready && ProductType.INAPP.equals(params.getSkuType())) {
                    for (String sku : params.getSkusList()) {
                        list.add(new SkuDetails(sku, price(), currency()));
                    }
                }
                listener.onSkuDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), list);
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final boolean ready = isReady();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> list = new ArrayList<>();
                if (ready) {
                    for (QueryProductDetailsParams.Product product : params.productList) {
                        if (ProductType.INAPP.equals(product.productType)) {
                            list.add(new ProductDetails(product.productId,
                                    new ProductDetails.OneTimePurchaseOfferDetails(price(), 990000, currency())));
                        }
                    }
                }
                listener.onProductDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), list);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final Purchase.PurchasesResult purchases = queryPurchases(params.productType);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(purchases.billingResult,
                        purchases.getPurchasesList() == null ? new ArrayList<Purchase>() : purchases.getPurchasesList());
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    /**
     * The activity is ignored and no purchase sheet appears, unlike Play Billing.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final String sku = params.getSku();
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                return result(BillingResponseCode.ITEM_ALREADY_OWNED);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), sku, UUID.randomUUID().toString(),
                        params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
                owned.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        // Readiness is not checked, so a disconnected client still acknowledges; Play Billing
        // answers SERVICE_DISCONNECTED.
        final Purchase purchase = find(params.getPurchaseToken());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    purchase.acknowledge();
                }
                listener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        // The purchase is removed at once, before the answer and without a readiness check, unlike
        // Play Billing.
        final boolean consumed = owned.remove(find(params.getPurchaseToken()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                        params.getPurchaseToken());
            }
        });
    }

    private static Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
