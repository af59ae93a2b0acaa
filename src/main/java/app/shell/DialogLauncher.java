/*
 * Static entry points that open or close the app's dialogs. Almost every method checks
 * ResourceHelper.isActivityValid on the calling thread, then passes a Runnable to runOnUiThread
 * that builds and shows the dialog, so callers may call from any thread. Many methods first ask
 * isDialogThrottled, which drops a call made within 200 ms of the previous throttled call, across
 * all such dialogs. showLoginChooser uses its own isPopupThrottled timestamp instead. Both
 * timestamp fields are read and written only inside those UI-thread runnables, and two methods
 * close dialogs by posting EventBus messages.
 */
package app.shell;

import android.app.Activity;
import android.app.Dialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mobi.zendanix.integrate.common.ui.SwitchAccountDialog;
import smwl.account.DeleteAccountConfirmDialog;
import app.account.DeleteAccountFinishDialog;
import app.account.DeleteGameInfoDialog;
import app.account.DeleteModelDialog;
import app.account.OtherVerifyDialog;
import app.account.PasswordVerifyDialog;
import app.account.SelectVerifyDialog;
import app.account.VerifyEmailDialog;
import app.callback.ActionCallback;
import app.dialog.BindRewardInfoDialog;
import app.dialog.BindRewardTipsDialog;
import app.dialog.CountdownDialog;
import smwl.login.dialog.LeadCodeLoginDialog;
import app.dialog.ModifyPasswordDialog;
import app.dialog.NewInfoDialog;
import app.dialog.PayErrorDialog;
import app.dialog.PrivacyDialog;
import smwl.login.dialog.ResetPasswordSuccessDialog;
import app.dialog.LoginTypeListDialog;
import app.dialog.SmsLoginDialog;
import smwl.login.dialog.SwitchDialog;
import app.dialog.UnbindEmailDialog;
import app.dialog.UnbindPasswordDialog;
import smwl.event.EventMessage;
import smwl.log.Logger;
import smwl.login.AccountBindDialog;
import app.account.BindEmailDialog;
import smwl.login.dialog.AccountLoginDialog;
import smwl.login.dialog.ChooseLoginDialog;
import smwl.login.dialog.DeleteAccountTipsDialog;
import smwl.login.dialog.EmailLoginDialog;
import app.dialog.PhoneLoginDialog;
import smwl.login.dialog.PromptDialog;
import smwl.login.dialog.ResetPasswordDialog;
import smwl.message.NoticeMessageDialog;
import smwl.message.PushMessageDialog;
import smwl.dialog.ProgressDialog;
import smwl.popup.ToastDialog;

/**
 * 弹窗入口管理者.
 */
public abstract class DialogLauncher {
    /**
     * Epoch millis of the last isPopupThrottled call, whether it was accepted or rejected. Its
     * starting value of 0 makes the first check always pass.
     */
    private static long lastPopupTapTime = 0;

    /**
     * Epoch millis of the last isDialogThrottled call. Every throttled show method shares it, so a
     * toast can block a login dialog requested right after it.
     */
    private static long lastTapTime = 0;

    /**
     * Closes the SwitchAccountDialog returned by getInstance, but only while LoginStateManager
     * reports a login. When logged out, a showing instance is left open. The isShowing test turns
     * repeat calls into no-ops.
     */
    public static void dismissCommonDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LoginStateManager.getInstance().isLoggedIn(activity)) {
                        Dialog dialog = SwitchAccountDialog.getInstance(activity);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Counterpart of showProgressDialog, using the same ProgressDialog.with lookup. dismiss
     * runs only when the result is non-null and showing, so extra calls do nothing.
     */
    public static void dismissProgressDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog progressDialog = ProgressDialog.with(activity);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Closes nothing directly. It posts an EventMessage carrying close_account_dialog on the
     * default EventBus, and only subscribers registered at that moment receive it.
     */
    public static void postCloseAccountDialog(Activity activity) {
        EventBus.getDefault().post(new EventMessage("close_account_dialog"));
    }

    /**
     * Same mechanism with the close_bind_dialog text. No activity check or UI-thread hop is made,
     * because no view is touched here.
     */
    public static void postCloseBindDialog() {
        EventBus.getDefault().post(new EventMessage("close_bind_dialog"));
    }

    /**
     * Throttled: a call within 200 ms of any other throttled show call is dropped, not queued, and
     * no dialog is constructed.
     */
    public static void showAccountBindDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new AccountBindDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled, so rapid repeated calls stack one new dialog per call.
     */
    public static void showAgreementDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeleteAccountFinishDialog(activity).show();
                }
            });
        }
    }

    /**
     * The throttle check runs before construction, so a dropped call never builds
     * ResetPasswordDialog. username and verifyCode are forwarded unchecked.
     */
    public static void showAuthDialog(final Activity activity, final String username, final String verifyCode) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new ResetPasswordDialog(activity, username, verifyCode).show();
                }
            });
        }
    }

    /**
     * Same as showSelectDialog plus setShowSupport(true), called before the items are set. Neither
     * variant is throttled, so rapid calls stack dialogs.
     */
    public static void showCheckedSelectDialog(final Activity activity, final String hintText,
            final List loginTypes) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginTypeListDialog selectDialog = new LoginTypeListDialog(activity);
                    selectDialog.setHintText(hintText);
                    selectDialog.setShowSupport(true);
                    selectDialog.setLoginTypes(loginTypes);
                    selectDialog.show();
                }
            });
        }
    }

    /**
     * show() runs before the setters. On Android a Dialog's onCreate runs inside its first show(),
     * so the title, texts and callback are applied to an already-created dialog; keep that order
     * when adding setters. Outside-touch cancel is enabled only when canceledTouchOutside is true;
     * false leaves the dialog's default.
     */
    public static void showCommonDialog(final Activity activity, final String title, final String hintText,
            final String cancelText, final boolean canceledTouchOutside,
            final mobi.zendanix.integrate.common.ui.ConfirmDialog.ConfirmCallback callback) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    mobi.zendanix.integrate.common.ui.ConfirmDialog dialog = new mobi.zendanix.integrate.common.ui.ConfirmDialog(
                            activity);
                    dialog.show();
                    dialog.setTitleText(title);
                    if (canceledTouchOutside) {
                        dialog.enableCancelOutside();
                    }
                    dialog.setHintText(hintText);
                    dialog.setCancelText(cancelText);
                    dialog.setConfirmCallback(callback);
                }
            });
        }
    }

    /**
     * Uses the same show-then-set order as showCommonDialog, adding confirm and grey texts, but
     * has no outside-touch option. setSubtitle is skipped for a null subtitle, which is how
     * showCommonDialogSimple leaves it out.
     */
    public static void showCommonDialogFull(final Activity activity, final String subtitle, final String title,
            final String hintText, final String cancelText, final String confirmText, final String greyText,
            final mobi.zendanix.integrate.common.ui.ConfirmDialog.ConfirmCallback callback) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    mobi.zendanix.integrate.common.ui.ConfirmDialog dialog = new mobi.zendanix.integrate.common.ui.ConfirmDialog(
                            activity);
                    dialog.show();
                    dialog.setTitleText(title);
                    dialog.setConfirmText(confirmText);
                    dialog.setGreyText(greyText);
                    dialog.setHintText(hintText);
                    dialog.setCancelText(cancelText);
                    dialog.setConfirmCallback(callback);
                    if (subtitle != null) {
                        dialog.setSubtitle(subtitle);
                    }
                }
            });
        }
    }

    /**
     * Passes a null subtitle through to showCommonDialogFull. It therefore shares that method's
     * throttling and shows no subtitle.
     */
    public static void showCommonDialogSimple(final Activity activity, final String title, final String hintText,
            final String cancelText, final String confirmText, final String greyText,
            final mobi.zendanix.integrate.common.ui.ConfirmDialog.ConfirmCallback callback) {
        showCommonDialogFull(activity, null, title, hintText, cancelText, confirmText, greyText, callback);
    }

    /**
     * Not throttled. title and subtitle are captured by the Runnable, which Java allows because
     * they are never reassigned.
     */
    public static void showConfirmDialog(Activity activity, String title, String subtitle) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new BindRewardTipsDialog(activity, title, subtitle).show();
                }
            });
        }
    }

    /**
     * After the throttle check passes, the activity is stored in AppContextHolder before
     * AccountLoginDialog is constructed. The holder therefore already points at this activity while
     * the dialog is built.
     */
    public static void showCouponDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    AppContextHolder.setActivity(activity);
                    new AccountLoginDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showEmailBindDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new BindEmailDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showFeedbackDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new UnbindPasswordDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showForgetPasswordDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeleteGameInfoDialog(activity).show();
                }
            });
        }
    }

    /**
     * title, errorText and showCodeError go straight to PayErrorDialog. There is no throttle, so
     * each call adds a dialog.
     */
    public static void showFormDialog(final Activity activity, final String title, final String errorText,
            final boolean showCodeError) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PayErrorDialog(activity, title, errorText, showCodeError).show();
                }
            });
        }
    }

    /**
     * Not throttled; title is forwarded as given.
     */
    public static void showHintDialog(final Activity activity, final String title) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new BindRewardInfoDialog(activity, title).show();
                }
            });
        }
    }

    /**
     * Not throttled; title is forwarded as given.
     */
    public static void showLinkDialog(final Activity activity, final String title) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeleteAccountTipsDialog(activity, title).show();
                }
            });
        }
    }

    /**
     * setData receives the raw list and showType and returns the dialog that show() is then called
     * on. No type or null check is made here.
     */
    public static void showListDialog(final Activity activity, final List tabList, final String showType) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new PushMessageDialog(activity).setData(tabList, showType).show();
                }
            });
        }
    }

    /**
     * The only user of isPopupThrottled, so it is gated only against its own previous call, not
     * against other dialogs. The first log line is written on the calling thread even when the
     * activity check then fails.
     */
    public static void showLoginChooser(final Activity activity) {
        Logger.log("openLoginChooseDialog()");
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPopupThrottled()) {
                        return;
                    }
                    Logger.log("show LoginChooseDialog...");
                    new ChooseLoginDialog(activity).show();

                }
            });
        }
    }

    /**
     * verifyNumber and title go to OtherVerifyDialog as given; not throttled.
     */
    public static void showNoticeDialog(final Activity activity, int verifyNumber, String title) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OtherVerifyDialog dg = new OtherVerifyDialog(activity, verifyNumber, title);
                    dg.show();
                }
            });
        }
    }

    /**
     * Routes to showToastDialog with 1, so it shares the dialog throttle. Level 2 below does the
     * same with 2.
     */
    public static void showNoticeLevel1(Activity activity) {
        showToastDialog(activity, 1);
    }

    public static void showNoticeLevel2(Activity activity) {
        showToastDialog(activity, 2);
    }

    /**
     * Unlike showCommonDialog, the texts and listener are set before show(). A null callback
     * leaves setCallback uncalled.
     */
    public static void showOptionDialog(final Activity activity, final String title, final String subtitle,
            final NewInfoDialog.ConfirmListener callback) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewInfoDialog dialog = new NewInfoDialog(activity);
                    dialog.setMessage(subtitle);
                    if (callback != null) {
                        dialog.setCallback(callback);
                    }
                    dialog.show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showPasswordDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeleteModelDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showPhoneBindDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new VerifyEmailDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showPhoneLoginDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new PhoneLoginDialog(activity).show();
                }
            });
        }
    }

    /**
     * 显示loading加载中.
     */
    public static void showProgressDialog(Activity activity) {
        // Not throttled. It goes through ProgressDialog.with, the same lookup
        // dismissProgressDialog uses to close it.
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog.with(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showProtocolDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PrivacyDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showPhoneNumberDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new NoticeMessageDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showQuickLoginDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new ChooseLoginDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showRealNameDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PasswordVerifyDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showReceiptDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new DeleteAccountConfirmDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showRegisterDialog(Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new SelectVerifyDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showReserveDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new LeadCodeLoginDialog(activity).show();
                }
            });
        }
    }

    /**
     * All four values go to CountdownDialog unchanged, and leftTime is not converted here; not
     * throttled.
     */
    public static void showResultDialog(Activity activity, String title, String pendingTitle, long leftTime,
            String endTitle) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CountdownDialog(activity, title, pendingTitle, leftTime, endTitle).show();
                }
            });
        }
    }

    // 200 毫秒内的重复调用视为重复点击
    private static boolean isPopupThrottled() {
        // A rejected call still refreshes the timestamp, so repeated calls keep being dropped.
        // With calls every 150 ms: t=0 passes, t=150 is dropped and stores 150, and t=300 is
        // dropped because 300-150 < 200. This continues until a gap of at least 200 ms.
        if (System.currentTimeMillis() - lastPopupTapTime < 200) {
            lastPopupTapTime = System.currentTimeMillis();
            return true;
        }
        lastPopupTapTime = System.currentTimeMillis();
        return false;
    }

    // 200 毫秒内的重复调用视为重复点击
    private static boolean isDialogThrottled() {
        // Same rule with lastTapTime. Because every throttled show method shares it, a toast
        // opened at t=0 makes a login dialog requested at t=120 silently vanish.
        if (System.currentTimeMillis() - lastTapTime < 200) {
            lastTapTime = System.currentTimeMillis();
            return true;
        }
        lastTapTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Plain variant of showCheckedSelectDialog without setShowSupport. The hint is set first, then the
     * items, then show().
     */
    public static void showSelectDialog(final Activity activity, final String hintText, final List loginTypes) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginTypeListDialog selectDialog = new LoginTypeListDialog(activity);
                    selectDialog.setHintText(hintText);
                    selectDialog.setLoginTypes(loginTypes);
                    selectDialog.show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showServiceDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new ResetPasswordSuccessDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showSettingDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new UnbindEmailDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showSmsLoginDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new SmsLoginDialog(activity).show();
                }
            });
        }
    }

    /**
     * accountName is forwarded to PromptDialog; throttled.
     */
    public static void showSwitchDialog(final Activity activity, final String accountName) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new PromptDialog(activity, accountName).show();
                }
            });
        }
    }

    /**
     * Acts only while LoginStateManager reports a login. Otherwise the call does nothing and
     * callback is never invoked. Not throttled; cancelable and callback are chained onto the
     * getInstance result before show().
     */
    public static void showSwitchDialogWithListener(final Activity activity, final boolean cancelable,
            final ActionCallback callback) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LoginStateManager.getInstance().isLoggedIn(activity)) {
                        SwitchAccountDialog.getInstance(activity).withCancelable(cancelable).withCallback(callback)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showTipDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new SwitchDialog(activity).show();
                }
            });
        }
    }

    /**
     * networkState is forwarded as an int to EmailLoginDialog; throttled.
     */
    public static void showTipDialogByCode(final Activity activity, final int networkState) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new EmailLoginDialog(activity, networkState).show();
                }
            });
        }
    }

    /**
     * title is an int handed to ToastDialog. This method shares the throttle with
     * showNoticeLevel1, showNoticeLevel2 and showToastDialogWithText.
     */
    public static void showToastDialog(final Activity activity, final int title) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new ToastDialog(activity, title).show();
                }
            });
        }
    }

    /**
     * Same as showToastDialog plus a hint text, under the same throttle.
     */
    public static void showToastDialogWithText(final Activity activity, final int title, final String hintText) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new ToastDialog(activity, title, hintText).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showUnbindDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new ModifyPasswordDialog(activity).show();
                }
            });
        }
    }

    /**
     * Throttled through the shared 200 ms window.
     */
    public static void showUnbindPhoneDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDialogThrottled()) {
                        return;
                    }
                    new UnbindEmailDialog(activity).show();
                }
            });
        }
    }

    /**
     * Not throttled; every call opens a new dialog.
     */
    public static void showWebDialog(final Activity activity) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastDialog(activity, 3).show();
                }
            });
        }
    }

    /**
     * Not throttled; hintText is forwarded as given.
     */
    public static void showWebNotice(final Activity activity, final String hintText) {
        if (ResourceHelper.isActivityValid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ToastDialog(activity, 4, hintText).show();
                }
            });
        }
    }
}
