/*
 * Robolectric tests of paying through the SDK that SdkHost starts. Each test chooses whether the
 * billing store package is installed, starts and registers, then pays for one product. Outcomes
 * are read from the logged answers, toasts and dialogs, and from the orders and notify requests
 * the backend recorded. Static switches on BillingClient and the backend's failure count decide
 * how a purchase ends, and are set before the SDK starts. A second pay made right after another is
 * refused with the overuse toast, so repeat pays are spaced by a 3100 ms sleep.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GoodsInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.PayErrorDialog;
import support.Sdk;
import support.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends SdkHost {
    /**
     * The product every test pays for. Its gem_60 and 0.99 come back as the order's product_id and
     * total_fee.
     */
    private final PayInfo gems = new PayInfo("5", "cp-1", "gem_60", 0.99f, "USD", "USD");

    /**
     * The package whose name is BillingClient.STORE_PACKAGE is installed before start(), so
     * billing already sees the store when the SDK starts; false leaves billing unavailable.
     */
    private void startWithStore(boolean store) {
        if (store) {
            PackageInfo info = new PackageInfo();
            info.packageName = BillingClient.STORE_PACKAGE;
            info.versionCode = 80837300;
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        start();
        register();
        wait(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void unpaidPayMakesTheOrderThenCancels() throws Exception {
        startWithStore(true);
        // No role is saved yet, so this pay creates no order.
        sdk.pay(activity, gems);
        Sdk.await(() -> true);
        assertTrue(backend.orders.isEmpty());
        Thread.sleep(3100);
        // With the role saved, the pay creates an order carrying role_id r9. Billing does not
        // report it as paid, so it ends in pay cancel.
        sdk.saveRoleInfo(activity, new RoleInfo("r9", "Ann", "5", "30", "2"));
        sdk.pay(activity, gems);
        awaitLog("pay cancel");
        JSONObject order = backend.orders.values().iterator().next();
        assertEquals("gem_60", order.getString("product_id"));
        assertEquals("0.99", order.getString("total_fee"));
        assertEquals("r9", order.getString("role_id"));
        // An immediate repeat is refused with the overuse toast.
        sdk.pay(activity, gems);
        Sdk.await(() -> true);
        assertEquals(s("overuse"), lastToast());
    }

    @Test
    public void paidPurchaseIsVerifiedAfterARetryThenConsumed() throws Exception {
        // Both switches are set before start so the SDK sees them: the purchase comes back paid,
        // and the backend fails the first notify, so verification needs a retry.
        BillingClient.paid = true;
        backend.notifyFailures = 1;
        startWithStore(true);
        sdk.saveRoleInfo(activity, new RoleInfo("r9", "Ann", "5", "30", "2"));
        sdk.pay(activity, gems);
        awaitLog("pay success");
        sdk.pay(activity, gems);
        Sdk.await(() -> true);
        assertEquals(s("overuse"), lastToast());
        Sdk.await(() -> count("/payment/google/notify") == 1);
        JSONObject order = backend.orders.values().iterator().next();
        // The channel order id is the store's GPA-prefixed order id, not the SDK's own.
        assertTrue(order.getString("channel_order_id").startsWith("GPA."));
        // consumed: the same product can be bought again
        Thread.sleep(3100);
        sdk.pay(activity, gems);
        // A second pay success after the pause shows the first purchase was consumed.
        Sdk.await(() -> heard().stream().filter(m -> m.equals("pay success")).count() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void purchaseLeftUnconsumedIsRecoveredOnResume() throws Exception {
        startWithStore(true);
        sdk.saveRoleInfo(activity, new RoleInfo("r9", "Ann", "5", "30", "2"));
        sdk.pay(activity, gems);
        awaitLog("pay cancel");
        // the payment went through after all, but its answer never reached the game
        Constructor<Purchase> paid = Purchase.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class);
        paid.setAccessible(true);
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        List<Purchase> purchases = (List<Purchase>) owned.get(null);
        purchases.add(paid.newInstance("GPA.1", "gem_60", "token-1", "", ""));
        // onResume finds the owned purchase, notifies the backend once and consumes it, which
        // empties the list.
        sdk.onResume(activity);
        Sdk.await(() -> count("/payment/google/notify") == 1);
        Sdk.await(purchases::isEmpty);
    }

    @Test
    public void goodsComeFromTheBackendsIdsAndBillingsDetails() {
        startWithStore(true);
        final List<String> goods = new ArrayList<>();
        // Collects product ids on success, or a single "failed code" entry, so the await below
        // ends either way.
        sdk.setGameSDKGoodsListener(new GameSDKGoodsListener() {
            @Override
            public void onGoodsResult(List<GoodsInfo> list) {
                for (GoodsInfo info : list) {
                    goods.add(info.getProductId());
                }
            }

            @Override
            public void onGoodsFailed(int code, String msg) {
                goods.add("failed " + code);
            }
        });
        sdk.getGoods();
        Sdk.await(() -> !goods.isEmpty());
        // Ids arrive in the backend's order, each matched with the billing details.
        assertEquals(List.of("gem_60", "gem_300"), goods);
    }

    @Test
    public void withoutBillingThePayFailsWithTheErrorDialog() {
        // Without the store package the pay fails with code -1 and the pay error dialog shows.
        startWithStore(false);
        sdk.saveRoleInfo(activity, new RoleInfo("r9", "Ann", "5", "30", "2"));
        sdk.pay(activity, gems);
        assertTrue(awaitLog("pay failed").startsWith("pay failed -1 "));
        assertTrue(dialog() instanceof PayErrorDialog);
    }
}
