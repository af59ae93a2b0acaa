package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.and.brawl.tw.SdkExampleActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.view.GameWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.shell.ResourceHelper;

/** Tests that run the SDK as the example host starts it, against the backend stand-in. */
public abstract class SdkHost {
    protected BackendServer backend;
    protected SdkExampleActivity activity;
    protected GameMethod sdk;

    @Before
    public void startBackend() throws Exception {
        Sdk.reset();
        backend = Sdk.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the example host (init, then the login it asks for) and waits for init. */
    protected void start() {
        // Lines already logged still count, so this takes a baseline. A second start in the same
        // test then waits for a new init line, not for the old one.
        long inits = heard().stream().filter(m -> m.startsWith("init ")).count();
        activity = Robolectric.buildActivity(SdkExampleActivity.class, new Intent()).setup().get();
        sdk = GameMethod.getInstance();
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("init ")).count() > inits);
    }

    /** What the example's listeners heard. */
    protected List<String> heard() {
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SdkExampleActivity.TAG)) {
            heard.add(item.msg);
        }
        return heard;
    }

    protected String awaitLog(final String prefix) {
        Sdk.await(() -> heard().stream().anyMatch(m -> m.startsWith(prefix)));
        // The latest matching line is returned. With two "login success" lines, for example, the
        // second one wins.
        return heard().stream().filter(m -> m.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceHelper.getId(activity, name));
    }

    protected void click(String name) {
        View view = view(dialog(), name);
        if (view == null) {
            // Naming the dialog in the failure shows which screen was open when the expected view
            // was missing.
            throw new AssertionError("no " + name + " on " + dialog());
        }
        tap(view);
    }

    /** Clicks at a player's pace, after a look: DialogLauncher drops a dialog asked for within 200 ms (real time) of the last. */
    protected void tap(View view) {
        try {
            // The sleep is real time because the 200 ms window is measured in real time, not
            // looper time. 210 ms clears that window.
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // 250 ms of looper time runs the delayed posts the click started. The await with an
        // always-true condition then idles only what is due.
        wait(Duration.ofMillis(250));
        Sdk.await(() -> true);
    }

    /** Row position of a list on the latest dialog, laid out as the screen shows it. */
    protected View row(String list, int position) {
        return row(dialog(), list, position);
    }

    protected View row(Dialog dialog, String list, int position) {
        RecyclerView view = (RecyclerView) view(dialog, list);
        // Without a measure and a layout inside a 600x2000 box, no rows are bound. A position that
        // isn't laid out gives a null holder, and this line then throws NullPointerException.
        view.measure(0, 0);
        view.layout(0, 0, 600, 2000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Registers the account the chooser's sign-up tab offers, with password secret12; gives its name. */
    protected String register() {
        click("btn_sign_up_tab");
        // The sign-up tab prefills a generated name, so the test reads it back to learn the
        // account.
        String account = ((TextView) view(dialog(), "ed_name_login_member")).getText().toString();
        type("ed_pwd_login_member", "secret12");
        click("btn_sign_login_member");
        awaitLog("login success");
        return account;
    }

    protected void type(String name, String text) {
        ((TextView) view(dialog(), name)).setText(text);
    }

    protected String s(String name) {
        return ResourceHelper.getString(activity, name);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The GameWebView a page shows. */
    protected static GameWebView webView(View view) {
        // Searches depth-first and returns the first GameWebView in child order, or null when
        // there is none.
        if (view instanceof GameWebView) {
            return (GameWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GameWebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected int count(String path) {
        int n = 0;
        // received is a synchronized list, so iterating it must hold its lock while the server
        // thread may be adding to it.
        synchronized (backend.received) {
            for (JSONObject request : backend.received) {
                n += path.equals(request.optString("path")) ? 1 : 0;
            }
        }
        return n;
    }
}
