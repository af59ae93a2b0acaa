/*
 * Stand-in for Google Play Billing's Purchase: one completed purchase held by the billing stand-in.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private boolean acknowledged;

    Purchase(String orderId, String sku, String purchaseToken, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
