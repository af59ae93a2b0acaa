/*
 * Drives the SDK's login flows under Robolectric: each test configures the fake backend, calls
 * start(), then steps through dialogs by clicking and typing into views found by resource name,
 * asserting which dialog is showing and what the SDK logged or toasted. State carries across steps
 * within a test through UserSession and the backend, so registering, logging out and logging back
 * in all see the same account. heard() still holds earlier messages, so later logins are confirmed
 * by counting "login success" entries rather than by looking at the latest one. Private helpers
 * wrap the email-code and login-type-list steps that several tests share.
 */
package mobi.zendanix.integrate.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.time.Duration;

import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.CountdownDialog;
import app.dialog.LoginTypeListDialog;
import app.dialog.PrivacyDialog;
import app.shell.ResourceHelper;
import smwl.login.dialog.AccountLoginDialog;
import smwl.login.dialog.ChooseLoginDialog;
import smwl.login.dialog.EmailLoginDialog;
import smwl.login.dialog.LeadCodeLoginDialog;
import smwl.login.dialog.ResetPasswordDialog;
import smwl.login.dialog.ResetPasswordSuccessDialog;
import support.Sdk;
import support.SdkHost;
import user.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends SdkHost {
    @Test
    public void firstLoginAsksForPrivacyThenCountsDownToTheServersOpening() throws Exception {
        // Turning privacy_popup on in channel_config makes the privacy dialog the first thing
        // shown after start.
        backend.initData.getJSONObject("channel_config").put("privacy_popup", "1");
        // The opening notice is switched on with the opening time at 103 against a current time of
        // 100, so the countdown has 103 - 100 = 3 to run before the chooser appears.
        backend.initData.getJSONObject("server_open_notice").put("open_switch", 1).put("now_time", 100).put("server_open_time", 103)
                .put("title", "Opening soon");
        start();
        assertTrue(dialog() instanceof PrivacyDialog);
        click("btn_confirm");
        assertTrue(dialog() instanceof CountdownDialog);
        assertEquals("Opening soon", ((TextView) view(dialog(), "tv_sub_title")).getText().toString());
        // Four seconds is one more than the 103 - 100 gap set above, so the countdown has ended by
        // the next assertion.
        wait(Duration.ofSeconds(4));
        assertTrue(dialog() instanceof ChooseLoginDialog);
    }

    @Test
    public void registerInTheChooserThenLogBackInAfterLogout() {
        start();
        assertTrue(dialog() instanceof ChooseLoginDialog);
        click("btn_sign_up_tab");
        // On the sign-up tab an empty password is rejected before any account is made, and the
        // toast is checked against the password_unable_blank string.
        type("ed_pwd_login_member", "");
        click("btn_sign_login_member");
        assertEquals(s("password_unable_blank"), lastToast());
        String account = register();
        // A registered account name is G followed by eight digits, for example G12345678.
        assertTrue(account.matches("G\\d{8}"));
        assertFalse(dialog().isShowing());
        String login = awaitLog("login success");
        // The success log embeds the account and the session key in single quotes, and both must
        // equal what UserSession now stores.
        assertTrue(login.contains("loginAccount='" + UserSession.getInstance().getLoginAccount(activity) + "'"));
        assertTrue(login.contains("sessionId='" + UserSession.getInstance().getSessionKey(activity) + "'"));
        // The login request must reach the backend with channelId google in its JSON, checked by
        // searching everything the backend has received.
        Sdk.await(() -> backend.received.toString().contains("\"channelId\":\"google\""));

        sdk.logout(activity);
        awaitLog("logout success");
        sdk.login(activity);
        click("btn_mg_login");
        // After logout the member form opens with the last registered account already filled in.
        assertEquals(account, ((TextView) view(dialog(), "ed_name_login_member")).getText().toString());
        type("ed_pwd_login_member", "wrong");
        click("btn_sign_login_member");
        // A wrong password gives error 604, which the SDK both logs and toasts before returning
        // the player to the chooser.
        assertEquals("login failed 604 account or password error", awaitLog("login failed"));
        assertEquals("account or password error", lastToast());
        assertTrue(dialog() instanceof ChooseLoginDialog);
        click("btn_mg_login");
        type("ed_pwd_login_member", "secret12");
        click("btn_sign_login_member");
        // The first success message is still in heard(), so a count of two means the retry with
        // the right password logged in.
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("login success")).count() == 2);
    }

    @Test
    public void logoutClearsTheSessionAndHidesTheFloatBall() {
        // With a collect URL set, a second after login the SDK opens a WebPageActivity whose URL
        // starts with it.
        backend.infoCollectUrl = "https://game.portal.example/collect";
        start();
        register();
        View ball = activity.findViewById(ResourceHelper.getId(activity, "iv_account_float"));
        assertTrue(ball.isShown());
        wait(Duration.ofSeconds(1));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra(WebPageActivity.EXTRA_URL).startsWith("https://game.portal.example/collect"));
        sdk.logout(activity);
        assertEquals("logout success", awaitLog("logout"));
        assertFalse(UserSession.getInstance().isLoggedIn(activity));
        assertFalse(ball.isShown());
    }

    @Test
    public void nextStartLogsInByItselfUnlessSwitched() throws Exception {
        start();
        String account = register();
        // Sdk.reset() and start() again relaunch the SDK while the saved session stays, so the
        // tips dialog names the account.
        Sdk.reset();
        start();
        assertEquals(account, ((TextView) view(dialog(), "tv_msg_tips")).getText().toString());
        // Left alone for two seconds, the tips dialog logs the account back in by itself, giving
        // the second success message.
        wait(Duration.ofSeconds(2));
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("login success")).count() == 2);
        Sdk.reset();
        start();
        // Tapping the tips dialog's confirm view instead stops the automatic login and shows the
        // chooser.
        click("tv_confirm_tips");
        assertTrue(dialog() instanceof ChooseLoginDialog);
    }

    @Test
    public void forgotPasswordSendsACodeResetsItAndLogsOut() {
        // Seeds an account with an email so the forgotten-password flow has an address to send the
        // code to.
        backend.addAccount("G11112222", "oldpass1", "kim@mail.example");
        start();
        click("btn_mg_login");
        click("tv_forget_login_member");
        type("ed_name_login_member", "G11112222");
        click("tv_send_code");
        // Codes are read straight from backend.emailCodes, so the test waits until one has been
        // recorded for the address.
        Sdk.await(() -> backend.emailCodes.containsKey("kim@mail.example"));
        type("ed_email_code", backend.emailCodes.get("kim@mail.example"));
        click("btn_sign_login_member");
        assertTrue(dialog() instanceof ResetPasswordDialog);
        type("ed_pwd_reset1", "newpass1");
        type("ed_pwd_reset2", "newpass1");
        click("btn_commit_reset");
        // The reset is answered asynchronously, hence the wait for the success dialog.
        Sdk.await(() -> dialog() instanceof ResetPasswordSuccessDialog);
        click("btn_sign_login_member");
        // Two seconds after confirming, the account login dialog is showing, and the new password
        // then logs in.
        wait(Duration.ofSeconds(2));
        assertTrue(dialog() instanceof AccountLoginDialog);
        type("ed_name_login_member", "G11112222");
        type("ed_pwd_login_member", "newpass1");
        click("btn_sign_login_member");
        awaitLog("login success");
    }

    @Test
    public void lostConnectionAndFailedSignInAreReported() {
        start();
        // Row 1 of the login type list starts the Facebook login; answered with an error extra, it
        // is reported as failure -133 with the login_failed text.
        pickLoginType(1);
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals("login failed -133 " + s("login_failed"), awaitLog("login failed"));
        // With the backend stopped, a member login fails with -20004, and the connection_lost text
        // is both logged and toasted.
        backend.stop();
        sdk.login(activity);
        click("btn_mg_login");
        type("ed_name_login_member", "G11112222");
        type("ed_pwd_login_member", "secret12");
        click("btn_sign_login_member");
        Sdk.await(() -> heard().contains("login failed -20004 " + s("connection_lost")));
        assertEquals(s("connection_lost"), lastToast());
    }

    /**
     * Opens the email login from the given tab, sign-up or sign-in, and submits a code for the
     * address.
     */
    private void logInByEmail(String tab, String email) {
        click(tab);
        click("btn_email_login");
        assertTrue(dialog() instanceof EmailLoginDialog);
        submitEmail(email);
    }

    /**
     * Types the address, asks for a code, waits until the backend holds it and submits it; the
     * caller checks the outcome.
     */
    private void submitEmail(String email) {
        type("ed_name_login_member", email);
        click("tv_send_code");
        Sdk.await(() -> backend.emailCodes.containsKey(email));
        type("ed_email_code", backend.emailCodes.get(email));
        click("btn_sign_login_member");
    }

    @Test
    public void emailRegistersWithACodeThenLogsInWithANewOne() {
        start();
        logInByEmail("btn_sign_up_tab", "ann@mail.example");
        awaitLog("login success");
        // Email login records login type 9 in UserSession.
        assertEquals(9, UserSession.getInstance().getLoginType(activity));
        sdk.logout(activity);
        sdk.login(activity);
        logInByEmail("btn_sign_in_tab", "bob@mail.example");
        // An address never registered in this test fails to sign in from the sign-in tab with code
        // 606.
        assertTrue(awaitLog("login failed").startsWith("login failed 606"));
        // Sixty-one seconds pass before a fresh code is asked for the registered address, which
        // then logs in again.
        wait(Duration.ofSeconds(61));
        submitEmail("ann@mail.example");
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("login success")).count() == 2);
    }

    @Test
    public void leadCodeSetWhileLoggedInLogsInAfterLogout() {
        start();
        click("btn_sign_up_tab");
        type("ed_pwd_login_member", "secret12");
        click("btn_sign_login_member");
        String first = awaitLog("login success");
        // Opening the lead-code page while logged in shows a form that takes a lead-code password
        // twice.
        sdk.invoke(Constants.MethodType.OPEN_LEAD_CODE, null);
        type("ed_pwd_login_member", "lead1234");
        type("ed_again_login_member", "lead1234");
        click("btn_sign_login_member");
        // The code info view exists only once the request has been answered, so the test waits for
        // it.
        Sdk.await(() -> view(dialog(), "tv_lead_code_info") != null);
        String info = ((TextView) view(dialog(), "tv_lead_code_info")).getText().toString();
        // The code is whatever follows the label prefix in the info text.
        String code = info.substring(s("lead_code_account").length());
        click("iv_copy_lead_code_info");
        assertEquals(code, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        sdk.logout(activity);

        // After logout the same call opens LeadCodeLoginDialog, where the code and its password
        // log in.
        sdk.invoke(Constants.MethodType.OPEN_LEAD_CODE, null);
        assertTrue(dialog() instanceof LeadCodeLoginDialog);
        type("ed_name_login_member", code);
        type("ed_pwd_login_member", "lead1234");
        click("btn_sign_login_member");
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("login success")).count() == 2);
        // Splitting on single quotes takes the first quoted value of each success log, for example
        // "a='x' b='y'".split("'")[1] is "x", so both logins must reach the same account.
        assertEquals(first.split("'")[1], awaitLog("login success").split("'")[1]);
    }

    /**
     * Opens the other-login list and taps the given row; in these tests row 1 leads to Facebook
     * and row 2 to Google.
     */
    private void pickLoginType(int row) {
        click("tv_other_login");
        assertTrue(dialog() instanceof LoginTypeListDialog);
        tap(row("rv_login_type_list", row));
        Sdk.await(() -> true);
    }

    @Test
    public void googleAndFacebookLogInThroughTheLoginTypeList() {
        start();
        pickLoginType(2);
        ShadowActivity shadow = shadowOf(activity);
        // A Google result that carries only status code 7 is reported as failure -133.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 7));
        assertTrue(awaitLog("login failed").startsWith("login failed -133"));
        sdk.login(activity);
        pickLoginType(2);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken").putExtra(GoogleSignIn.EXTRA_EMAIL, "g42@gmail.example"));
        awaitLog("login success");
        // Google login records login type 4, and the Facebook login below records type 3.
        assertEquals(4, UserSession.getInstance().getLoginType(activity));
        sdk.logout(activity);
        sdk.login(activity);
        pickLoginType(1);
        Intent facebook = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-7")
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "ftoken").putExtra(LoginManager.EXTRA_EXPIRES_IN, 3600L));
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("login success")).count() == 2);
        assertEquals(3, UserSession.getInstance().getLoginType(activity));
    }
}
