/*
 * Stand-in for Google Play Billing's Purchase: one completed purchase held by the billing stand-in.
 * Its signature is the Base64 SHA-256 of its JSON, which the backend stand-in checks.
 */
package com.android.billingclient.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;
    private final long purchaseTime = System.currentTimeMillis();
    private boolean acknowledged;

    Purchase(String orderId, String sku, String purchaseToken, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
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

    public List<String> getProducts() {
        return Collections.singletonList(sku);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0).put("purchaseToken", purchaseToken)
                    .put("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId())
                    .put("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSignature() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        final BillingResult billingResult;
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
