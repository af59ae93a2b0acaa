/*
 * Robolectric tests that open every DialogLauncher screen on a plain activity and check that each
 * shows an expected text, then check the buttons of the common and privacy dialogs. setUp resets
 * the SDK state and saves a logged-in session, whose username, email and login-type list the
 * account screens can read. Each screen is opened, the main looper is idled so the show runs, and
 * the newest dialog's visible texts are joined one per line. That dialog is dismissed before the
 * next one opens. Most expected texts come from ResourceHelper, so they follow the resource
 * strings rather than fixed wording.
 */
package app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.login.bean.LoginData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import user.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        support.Sdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginData data = new LoginData();
        data.loginAccount = "U100001";
        data.sessionKey = "s";
        data.username = "G12345678";
        data.mgAccount = "G12345678";
        data.email = "ann@example.com";
        data.loginType = 1;
        data.loginTypeList = Arrays.asList(1, 9, 4);
        // Saved before every test, so screens that need a logged-in account find one.
        UserSession.getInstance().saveLogin(activity, data);
    }

    /**
     * Walks the view tree depth-first and parent before children, collecting each visible
     * TextView's text, buttons and edit fields included.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Visibility is checked on each TextView alone, so a visible text inside a hidden group
        // still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Opens the screen and returns the texts it shows, a line each. */
    private String open(Runnable opener) {
        opener.run();
        // Runs the posted work so a dialog shown through the looper is already up when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // One line per text, in tree order, so a check can match a sequence such as a message
        // followed by its buttons.
        String shown = String.join("\n", texts(dialog.getWindow().getDecorView()));
        dialog.dismiss();
        try {
            // Leaves 210 ms after the dismissal before the next screen opens.
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return shown;
    }

    private String s(String name) {
        return ResourceHelper.getString(activity, name);
    }

    @Test
    public void eachScreenOpensWithItsTexts() {
        final Activity a = activity;
        assertTrue(open(() -> DialogLauncher.showLoginChooser(a)).contains(s("default_login_title")));
        assertTrue(open(() -> DialogLauncher.showCouponDialog(a)).contains(s("mg_login_title")));
        assertTrue(open(() -> DialogLauncher.showTipDialogByCode(a, 2)).contains(s("mg_login_sign_in")));
        assertTrue(open(() -> DialogLauncher.showReserveDialog(a)).contains(s("use_lead_code_tips")));
        assertTrue(open(() -> DialogLauncher.showTipDialog(a)).contains(s("retrieve_password")));
        assertTrue(open(() -> DialogLauncher.showAuthDialog(a, "G1", "123456")).contains(s("confirm")));
        assertTrue(open(() -> DialogLauncher.showServiceDialog(a)).contains(s("retrieve_password")));
        // The text shown is the resource string with its 72 replaced by the given 48.
        assertTrue(open(() -> DialogLauncher.showLinkDialog(a, "48")).contains(s("del_account_pro_tips").replace("72", "48")));
        assertTrue(open(() -> DialogLauncher.showSwitchDialog(a, "G12345678")).contains("G12345678"));
        assertTrue(open(() -> DialogLauncher.showSwitchDialogWithListener(a, true, () -> { })).contains(s("user_agreement")));
        assertTrue(open(() -> DialogLauncher.showProtocolDialog(a)).contains(s("terms")));
        // 3661 seconds is 1 hour, 1 minute and 1 second, so a line starting with 01:01: appears.
        assertTrue(open(() -> DialogLauncher.showResultDialog(a, "Opening", "<b>Soon</b>", 3661, "")).contains("\n01:01:"));
        assertTrue(open(() -> DialogLauncher.showSelectDialog(a, "pick", Arrays.asList(1, 4, 3))).contains(s("google_login")));
        assertTrue(open(() -> DialogLauncher.showAccountBindDialog(a)).contains(s("account_binding_title")));
        assertTrue(open(() -> DialogLauncher.showSmsLoginDialog(a)).contains(s("mg_bundle_title")));
        assertTrue(open(() -> DialogLauncher.showPhoneLoginDialog(a)).contains(s("flow_account_email_binding")));
        assertTrue(open(() -> DialogLauncher.showEmailBindDialog(a)).contains(s("customer_service_verify")));
        assertTrue(open(() -> DialogLauncher.showUnbindDialog(a)).contains(s("flow_password_update_title")));
        assertTrue(open(() -> DialogLauncher.showFeedbackDialog(a)).contains(s("account_unbind")));
        assertTrue(open(() -> DialogLauncher.showSettingDialog(a)).contains(s("unbind")));
        assertTrue(open(() -> DialogLauncher.showRegisterDialog(a)).contains(s("delete_auth_tips")));
        assertTrue(open(() -> DialogLauncher.showRealNameDialog(a)).contains(s("mg_bundle_username") + s("verify")));
        // The text is the resource string with xxx replaced by the email saved in setUp.
        assertTrue(open(() -> DialogLauncher.showPhoneBindDialog(a)).contains(s("email_verify_tips").replace("xxx", "ann@example.com")));
        assertTrue(open(() -> DialogLauncher.showNoticeDialog(a, 3, "Google verify")).contains("Google verify"));
        assertTrue(open(() -> DialogLauncher.showForgetPasswordDialog(a)).contains(s("next")));
        assertTrue(open(() -> DialogLauncher.showPasswordDialog(a)).contains(s("erase_account")));
        assertTrue(open(() -> DialogLauncher.showReceiptDialog(a)).contains(s("delete_tips")));
        assertTrue(open(() -> DialogLauncher.showConfirmDialog(a, "google", "Bind Google")).contains("Bind Google"));
        assertTrue(open(() -> DialogLauncher.showHintDialog(a, "Reward sent")).contains("Reward sent"));
        assertTrue(open(() -> DialogLauncher.showFormDialog(a, "[3] err", "advice", true)).contains("advice"));
        assertTrue(open(() -> DialogLauncher.showPhoneNumberDialog(a)).contains(s("no_notice")));
        assertTrue(open(() -> DialogLauncher.showToastDialog(a, 1)).contains(s("privacy_policy")));
        assertTrue(open(() -> DialogLauncher.showProgressDialog(a)).contains(s("init_false_tv")));
        // The message comes first, then the No text before the Yes text, in tree order.
        assertTrue(open(() -> DialogLauncher.showCommonDialog(a, "Leave?", "Yes", "No", true, null)).contains("Leave?\nNo\nYes"));
        assertTrue(open(() -> DialogLauncher.showOptionDialog(a, "t", "Body", null)).contains("Body"));
        // closing it logs out and finishes the activity, so it goes last
        assertTrue(open(() -> DialogLauncher.showAgreementDialog(a)).contains(s("account_binding_title")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmCallsBackOnlyOnConfirmAndFrameButtonsClose() {
        final int[] confirmed = {0};
        DialogLauncher.showCommonDialog(activity, "Leave?", "Yes", "No", false, () -> confirmed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without calling the callback.
        dialog.findViewById(ResourceHelper.getId(activity, "tv_cancel_tips")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed[0]);
        try {
            // The same pause open() leaves between a dismissal and the next dialog.
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        DialogLauncher.showCommonDialog(activity, "Leave?", "Yes", "No", false, () -> confirmed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm calls the callback once.
        ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getId(activity, "tv_confirm_tips")).performClick();
        assertEquals(1, confirmed[0]);

        // the privacy dialog's back accepts the terms
        DialogLauncher.showProtocolDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getId(activity, "iv_top_left_base")).performClick();
        // The flag is stored under the privacy preferences as new_privacy.
        assertTrue(AccountHistory.getBoolean(activity, "privacy", "new_privacy"));
    }
}
