package smwl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.httputil.api.BaseApi;
import mobi.zendanix.integrate.login.api.MgLoginApi;
import mobi.zendanix.integrate.login.api.RegisterApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.SavedAccount;
import app.shell.AccountHistory;
import app.shell.DataSmLoader;
import app.shell.SharedPrefsStore;
import smwl.callback.ApiCallback;
import support.Sdk;
import user.session.UserSession;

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
        final AtomicReference<Object> outcome = new AtomicReference<>();
        api.request(context, params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                outcome.set(result);
            }

            @Override
            public void onFail(int code, String msg) {
                outcome.set(code + " " + msg);
            }
        });
        Sdk.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void requestsGoToTheBackendSetInDataSm() {
        assertEquals("http://127.0.0.1:18086/sdk/init?a=1", HttpClient.rewrite("https://api.platform.example/sdk/init?a=1"));
        Conf.dataSmJson = null;
        assertEquals("https://api.platform.example/sdk/init", HttpClient.rewrite("https://api.platform.example/sdk/init"));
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
        backend.stop();
        assertTrue(String.valueOf(call(new MismatchApi(), null)).startsWith("-20004 "));
    }

    @Test
    public void sessionIsStoredAndReadBack() {
        UserSession session = UserSession.getInstance();
        LoginData data = new LoginData();
        data.loginAccount = "U100001";
        data.sessionKey = "s1";
        data.loginTypeList = Arrays.asList(1, 9);
        session.saveLogin(context, data);
        assertTrue(session.isLoggedIn(context));
        assertTrue(session.hasLoginType(context, 9));

        session.clearLogin(context);
        assertFalse(session.isLoggedIn(context));
        // the record stays in the store, so a later read finds it again
        assertEquals("s1", session.getSessionKey(context));
    }

    @Test
    public void preferenceStoresKeepTypesAndOrder() {
        SharedPrefsStore store = SharedPrefsStore.getInstance();
        store.put(context, "f", "n", 3);
        store.put(context, "f", "t", 5L);
        store.put(context, "f", "s", "v");
        assertEquals(Integer.valueOf(3), store.get(context, "f", "n", 0));
        assertEquals(Long.valueOf(5L), store.get(context, "f", "t", 0L));
        assertEquals("v", store.get(context, "f", "s", null));
        assertNull(store.get(context, "f", "missing", null));

        AccountHistory.save(context, "a1", "p1");
        AccountHistory.save(context, "a2", "p2");
        AccountHistory.save(context, "a1", "p3");
        assertEquals(2, AccountHistory.loadAccounts(context).size());
        assertEquals("p3", ((SavedAccount) AccountHistory.loadAccounts(context).get(0)).getPassword());
        assertEquals("a1", AccountHistory.getLastAccount(context).getUsername());
    }
}
