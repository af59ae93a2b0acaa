/*
 * Robolectric tests for the SDK's network and storage layer without any UI, run against a backend
 * started before each test and stopped after it. call() turns the callback-based API request into
 * a blocking call, and the tests check the decoded result or the failure code and message for a
 * good reply, a wrong password, a reply that does not fit the result type and an unreachable
 * server. The last test checks the saved-account history in preferences.
 */
package smwl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import java.util.concurrent.atomic.AtomicReference;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.api.MgLoginApi;
import mobi.zendanix.integrate.login.api.RegisterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.SavedAccount;
import app.shell.AccountHistory;
import app.shell.DataSmLoader;
import smwl.callback.ApiCallback;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SdkInfraTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Conf.dataSmJson = DataSmLoader.getInstance().load(context);
        backend = Sdk.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Calls the API and waits for its outcome: the result, or "code message". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object call(BaseApi api, Object params) {
        // Filled by whichever callback fires; Sdk.await polls until it is non-null, and onFail
        // stores a string, so callers tell outcomes apart by type.
        final AtomicReference<Object> outcome = new AtomicReference<>();
        api.request(context, params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                outcome.set(result);
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure becomes the code and message joined by one space, for example "604
                // account or password error".
                outcome.set(code + " " + msg);
            }
        });
        Sdk.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void apiEnvelopeGivesResultOrServerCode() {
        RegisterApi.Params register = new RegisterApi.Params();
        register.loginAccount = "G12345678";
        register.password = "secret1";
        RegisterApi.Results registered = (RegisterApi.Results) call(new RegisterApi(), register);
        assertEquals("G12345678", registered.data.username);

        MgLoginApi.Params login = new MgLoginApi.Params();
        login.loginAccount = "G12345678";
        login.password = "wrong-pw";
        assertEquals("604 account or password error", call(new MgLoginApi(), login));
        login.password = "secret1";
        assertEquals(registered.data.loginAccount, ((MgLoginApi.Results) call(new MgLoginApi(), login)).data.loginAccount);
    }

    /** A reply whose data does not fit the declared result type. */
    static class MismatchApi extends BaseApi<Object, MismatchApi.Results> {
        /**
         * data is declared int, and the test expects this mismatched reply to fail with code
         * -20003.
         */
        static class Results {
            int data;
        }

        @Override
        protected String getUrl() {
            return "https://api.platform.example/sdk/product_ids";
        }
    }

    @Test
    public void unreadableReplyIsMinus20003AndNoServerIsMinus20004() {
        assertTrue(String.valueOf(call(new MismatchApi(), null)).startsWith("-20003 "));
        // Stopping the backend mid-test makes the same call fail with -20004; tearDown then stops
        // it once more.
        backend.stop();
        assertTrue(String.valueOf(call(new MismatchApi(), null)).startsWith("-20004 "));
    }

    @Test
    public void preferenceStoresKeepTypesAndOrder() {
        // Saving a1 again replaces its entry instead of adding one: two accounts remain, a1 is
        // first with password p3 and is the last account.
        AccountHistory.save(context, "a1", "p1");
        AccountHistory.save(context, "a2", "p2");
        AccountHistory.save(context, "a1", "p3");
        assertEquals(2, AccountHistory.loadAccounts(context).size());
        assertEquals("p3", ((SavedAccount) AccountHistory.loadAccounts(context).get(0)).getPassword());
        assertEquals("a1", AccountHistory.getLastAccount(context).getUsername());
    }
}
