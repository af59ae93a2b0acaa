/*
 * Robolectric tests that drive the account-management screens end to end against the test backend
 * held by the SdkHost base: the account centre, the bind list for third-party, MG and email
 * accounts, the bind reward tips, password change and account deletion. Each test starts the SDK,
 * logs in or registers, opens a screen through sdk.invoke or a show method, then taps and types
 * into the current dialog and uses Sdk.await until the list or session reaches the expected state.
 * Every step that launches a third-party sign-in must be followed by signIn, which answers the
 * started activity with a result intent.
 */
package smwl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.common.ui.AccountCenterActivity;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.shell.ResourceHelper;
import app.dialog.PhoneLoginDialog;
import app.account.DeleteAccountFinishDialog;
import smwl.login.dialog.ChooseLoginDialog;
import smwl.login.dialog.DeleteAccountTipsDialog;
import support.Sdk;
import support.SdkHost;
import user.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SdkHost {
    /**
     * The bind-list dialog that names() reads, so each test assigns it right after opening that
     * dialog and before calling names().
     */
    private Dialog page;

    /**
     * Collects the name label text of each row in the RecyclerView whose resource id is list, in
     * adapter order, with one entry per adapter item; an empty adapter gives an empty list, and
     * tests compare whole lists, so order matters.
     */
    private List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) view(page, list)).getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(page, list, i).findViewById(ResourceHelper.getId(activity, "tv_name_bind_item"))).getText().toString());
        }
        return names;
    }

    /**
     * Completes a pending third-party sign-in by answering the most recently started for-result
     * activity with RESULT_OK and the given extras; an await with an always-true condition is used
     * as a settle point before and after, so the launch has happened before the answer and its
     * effects have landed after it.
     */
    private void signIn(Intent result) {
        Sdk.await(() -> true);
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Sdk.await(() -> true);
    }

    @Test
    public void accountCentreOpensOnTheInnerPageOnlyWhenLoggedIn() {
        // The dialog shown at start is dismissed so the next dialog() check sees what
        // showAccountCenter opens.
        start();
        dialog().dismiss();
        sdk.showAccountCenter(activity);
        // Before any login the account centre falls back to the login chooser instead of opening a
        // page.
        assertTrue(dialog() instanceof ChooseLoginDialog);
        register();
        sdk.showAccountCenter(activity);
        // Once registered, the same call starts AccountCenterActivity, whose URL extra must begin
        // with the centre's page address.
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertTrue(centre.getStringExtra(WebPageActivity.EXTRA_URL).startsWith("https://game.service.example/my_center/index.html"));
    }

    @Test
    public void googleAndFacebookBindAndUnbindFromTheBindList() {
        start();
        register();
        sdk.invoke(Constants.MethodType.OPEN_ACCOUNT_BIND, null);
        page = dialog();
        // Waits for all three unbound entries to load before reading them, since row() on a list
        // not yet filled has no row to return.
        Sdk.await(() -> names("rv_unbind_list").size() == 3);
        assertEquals(List.of("Email", s("google_login"), "Facebook"), names("rv_unbind_list"));
        // Row 1 is the Google entry by the order asserted above; the tap starts a sign-in that
        // signIn answers with id g-42, which then appears in the bound list as user_g-42.
        tap(row(page, "rv_unbind_list", 1));
        signIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        Sdk.await(() -> names("rv_bind_list").equals(List.of("user_g-42")));
        // Index 1 of the unbound list is tapped again and answered with Facebook extras, and the
        // bound list grows to the Google then the Facebook entry.
        tap(row(page, "rv_unbind_list", 1));
        signIn(new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-7")
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "ftoken").putExtra(LoginManager.EXTRA_EXPIRES_IN, 3600L));
        Sdk.await(() -> names("rv_bind_list").equals(List.of("user_g-42", "user_fb-7")));

        // Unbinding needs the tips dialog confirmed and the same Google identity supplied again;
        // afterwards only the Facebook binding remains.
        tap(row(page, "rv_bind_list", 0));
        click("tv_confirm_tips");
        signIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        Sdk.await(() -> names("rv_bind_list").equals(List.of("user_fb-7")));
    }

    @Test
    public void mgAndEmailBindThenUnbindWithPasswordAndCode() {
        start();
        UserSession.getInstance().setMgAccount(activity, "G55556666");
        click("tv_other_login");
        // Index 2 of the login-type list is the option the following signIn answers with a Google
        // result.
        tap(row("rv_login_type_list", 2));
        signIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        awaitLog("login success");
        // Binds an MG name and password to the Google-logged-in user, then waits until the session
        // reports login type 1.
        sdk.invoke(Constants.MethodType.OPEN_MG_BIND, null);
        type("ed_name_login_member", "G55556666");
        type("ed_pwd_login_member", "secret12");
        click("btn_sign_login_member");
        Sdk.await(() -> UserSession.getInstance().hasLoginType(activity, 1));
        // Email binding needs a code: after the request, wait until the backend has recorded a
        // code for the address, then type that same code back.
        sdk.invoke(Constants.MethodType.OPEN_EMAIL_BIND, null);
        type("ed_bundle_email", "gina@mail.example");
        click("tv_code_bundle_email_verify");
        Sdk.await(() -> backend.emailCodes.containsKey("gina@mail.example"));
        type("ed_bundle_email_verify", backend.emailCodes.get("gina@mail.example"));
        click("btn_bundle_email");
        Sdk.await(() -> UserSession.getInstance().hasLoginType(activity, 9));

        sdk.invoke(Constants.MethodType.OPEN_ACCOUNT_BIND, null);
        page = dialog();
        // The bound list shows the MG account first, then the email address.
        Sdk.await(() -> names("rv_bind_list").equals(List.of("G55556666", "gina@mail.example")));
        // Unbinding the MG account shows its own tip text, then a field with text-password input
        // type; entering the bind password removes the entry.
        tap(row(page, "rv_bind_list", 0));
        assertEquals(s("unbind_mg_tips"), ((TextView) view(dialog(), "tv_msg_tips")).getText().toString());
        click("tv_confirm_tips");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((TextView) view(dialog(), "ed_password_bundle_email")).getInputType());
        type("ed_password_bundle_email", "secret12");
        click("btn_password_bundle_email");
        Sdk.await(() -> names("rv_bind_list").equals(List.of("gina@mail.example")));
        // Unbinding the email asks instead for a code sent to the address, polled from the backend
        // after a one-second wait.
        tap(row(page, "rv_bind_list", 0));
        click("tv_confirm_tips");
        wait(Duration.ofSeconds(1));
        Sdk.await(() -> backend.emailCodes.containsKey("gina@mail.example"));
        type("ed_bundle_email_verify", backend.emailCodes.get("gina@mail.example"));
        click("btn_bundle_email_verify");
        // With both entries unbound, the bound list ends empty.
        Sdk.await(() -> names("rv_bind_list").isEmpty());
    }

    @Test
    public void bindRewardTipsLeadToTheBindScreen() {
        start();
        register();
        sdk.invoke(Constants.MethodType.OPEN_ACCOUNT_BIND, null);
        page = dialog();
        Sdk.await(() -> names("rv_unbind_list").size() == 3);
        // The tap targets the gift icon inside the first unbound row, not the row; the tips it
        // opens lead through the go-to-bind button to PhoneLoginDialog.
        tap(row(page, "rv_unbind_list", 0).findViewById(ResourceHelper.getId(activity, "iv_gift_tips")));
        assertEquals(s("binding_reward_tips"), ((TextView) view(dialog(), "tv_tips")).getText().toString());
        click("btn_goto_bind");
        assertTrue(dialog() instanceof PhoneLoginDialog);
    }

    @Test
    public void passwordChangeIsCheckedThenSentAndKept() {
        start();
        // register returns the account name, later checked against the prefilled login form.
        String account = register();
        sdk.invoke(Constants.MethodType.OPEN_UPDATE_PASSWORD, null);
        // Checks run in this order: a blank old password and a mismatched repeat are rejected with
        // a toast asserted without any wait, and only then does a wrong old password come back
        // with the backend's error text, which is awaited.
        click("btn_sign_login_member");
        assertEquals(s("old_password_unable_blank"), lastToast());
        type("ed_old_login_member", "wrong1");
        type("ed_pwd_login_member", "newpass1");
        click("btn_sign_login_member");
        assertEquals(s("forget_password_inconsistent"), lastToast());
        type("ed_again_login_member", "newpass1");
        click("btn_sign_login_member");
        Sdk.await(() -> "old password error".equals(lastToast()));
        type("ed_old_login_member", "secret12");
        click("btn_sign_login_member");
        Sdk.await(() -> s("change_password_success").equals(lastToast()));
        // After logout and login the member form is prefilled with the account and the new
        // password, and signing in yields a second login success in the log.
        sdk.logout(activity);
        sdk.login(activity);
        click("btn_mg_login");
        assertEquals(account, ((TextView) view(dialog(), "ed_name_login_member")).getText().toString());
        assertEquals("newpass1", ((TextView) view(dialog(), "ed_pwd_login_member")).getText().toString());
        click("btn_sign_login_member");
        Sdk.await(() -> heard().stream().filter(m -> m.startsWith("login success")).count() == 2);
    }

    @Test
    public void deletionNeedsTwoVerifiedTypesThenTheAccountIsGone() throws Exception {
        // Seeds the account with a password and an email on the backend before start, so it can
        // sign in through the member form.
        backend.addAccount("G11112222", "oldpass1", "kim@mail.example");
        start();
        click("btn_mg_login");
        type("ed_name_login_member", "G11112222");
        type("ed_pwd_login_member", "oldpass1");
        click("btn_sign_login_member");
        awaitLog("login success");
        sdk.invoke(Constants.MethodType.OPEN_ACCOUNT_BIND, null);
        page = dialog();
        // This account shows only two unbound entries; row 0 is answered with a Google result and
        // the session then reports login type 4.
        Sdk.await(() -> names("rv_unbind_list").size() == 2);
        tap(row(page, "rv_unbind_list", 0));
        signIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        Sdk.await(() -> UserSession.getInstance().hasLoginType(activity, 4));

        // Tapping all three verify rows brings up the max-two toast; rows 0 and 2 are then tapped
        // again before confirming.
        sdk.invoke(Constants.MethodType.OPEN_DEL_ACCOUNT, null);
        for (int i = 0; i < 3; i++) {
            tap(row("rv_select_verify", i));
        }
        assertEquals(s("select_max2_tips"), lastToast());
        tap(row("rv_select_verify", 0));
        tap(row("rv_select_verify", 2));
        click("btn_select_verify");
        // After a one-second wait the code the backend stored for the seeded address is typed into
        // the form.
        wait(Duration.ofSeconds(1));
        Sdk.await(() -> backend.emailCodes.containsKey("kim@mail.example"));
        type("ed_pwd_login_member", backend.emailCodes.get("kim@mail.example"));
        click("btn_sign_login_member");
        // Next is refused with the tap-to-verify toast until the Google sign-in is completed and
        // the verify button reads verification succeeded.
        click("btn_next");
        assertEquals(s("tap_to_verify"), lastToast());
        click("btn_verify");
        signIn(new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gtoken"));
        Sdk.await(() -> s("verification_succeed").equals(((TextView) view(dialog(), "btn_verify")).getText().toString()));
        click("btn_next");
        wait(Duration.ofSeconds(1));
        // The following screen reuses rv_select_verify with one row, and the one after it with at
        // least six rows; all are tapped and confirmed before the finish dialog appears.
        Sdk.await(() -> ((RecyclerView) view(dialog(), "rv_select_verify")).getAdapter().getItemCount() == 1);
        tap(row("rv_select_verify", 0));
        click("btn_select_verify");
        for (int i = 0; i < 6; i++) {
            tap(row("rv_select_verify", i));
        }
        click("btn_select_verify");
        click("tv_confirm_tips");
        Sdk.await(() -> dialog() instanceof DeleteAccountFinishDialog);
        // The finish dialog's button logs out and finishes the activity.
        click("btn_sign_login_member");
        assertEquals("logout success", awaitLog("logout"));
        assertTrue(activity.isFinishing());

        // After a reset and fresh start, signing in from the member form fails with code -145 and
        // opens DeleteAccountTipsDialog.
        Sdk.reset();
        start();
        click("btn_mg_login");
        click("btn_sign_login_member");
        assertEquals("login failed -145 ", awaitLog("login failed"));
        assertTrue(dialog() instanceof DeleteAccountTipsDialog);
    }
}
