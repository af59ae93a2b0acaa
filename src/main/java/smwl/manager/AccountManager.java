/*
 * Leads the account deletion: the player picks two bound login types, proves each (MG password,
 * email code, or a third-party sign-in), ticks the game's roles and what deletion erases, confirms,
 * and the server deletes the account. Also binds an email from the deletion pages and opens the
 * customer service's manual deletion page.
 */
package smwl.manager;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.account.api.DeleteAccountApi;
import mobi.zendanix.integrate.account.api.GameInfoListApi;
import mobi.zendanix.integrate.account.api.VerifyAccountApi;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Constants;

import org.greenrobot.eventbus.EventBus;

import app.bind.BindParams;
import app.bind.StatusInfo;
import app.shell.DialogLauncher;
import app.shell.LoadingManager;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import smwl.event.EventMessage;
import smwl.net.UrlBuilder;
import smwl.result.ListResultCallback;
import user.session.UserSession;

/**
 * Singleton that walks the deletion flow with a queue of picked login types: setSelectedChannels
 * fills it, and continueAction removes the head and opens the dialog for that type. Once the queue
 * is empty, continueAction opens DialogLauncher.showForgetPasswordDialog. Each proof goes to
 * VerifyAccountApi with the stored account and session. A success that comes with a dialog closes
 * it and calls continueAction again, which loops until the queue is empty. deleteAccount calls
 * DeleteAccountApi and on success opens DialogLauncher.showAgreementDialog.
 */
public class AccountManager {
    private static AccountManager instance;
    /** The login types still to verify, in the order the player picked them. */
    private final List<StatusInfo> pending = new ArrayList<>();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Clearing first means a new pick replaces whatever an earlier, unfinished run left behind;
     * the entries are copied into pending, so later changes to the passed list do not reach the
     * queue.
     */
    public void setSelectedChannels(List<StatusInfo> channels) {
        pending.clear();
        pending.addAll(channels);
    }

    public void startVerify(Activity activity) {
        continueAction(activity);
    }

    /** 1 while a login type is still to verify, 2 when the next step is the game's roles. */
    public int getActionType() {
        // Reads the queue without changing it. With two types picked, after one continueAction
        // call one type is left and this returns 1; after the second call it returns 2, even
        // before that last verification succeeds, because a type leaves the queue when its dialog
        // opens.
        return pending.isEmpty() ? 2 : 1;
    }

    /** Opens the next verification, or the game's roles once all are done. */
    public void continueAction(Activity activity) {
        if (pending.isEmpty()) {
            DialogLauncher.showForgetPasswordDialog(activity);
            return;
        }
        // The type is removed as its dialog opens, not when it is verified, so a failed
        // verification does not put it back.
        StatusInfo channel = pending.remove(0);
        if (channel.code == Constants.ServiceLoginType.MG) {
            DialogLauncher.showRealNameDialog(activity);
        } else if (channel.code == Constants.ServiceLoginType.EMAIL) {
            DialogLauncher.showPhoneBindDialog(activity);
        } else {
            // Any code other than MG and EMAIL is handled as a third-party type, and the entry's
            // count and message are passed to showNoticeDialog.
            DialogLauncher.showNoticeDialog(activity, channel.count, channel.message);
        }
    }

    public void verifyPassword(Activity activity, String password, Dialog dialog) {
        VerifyAccountApi.Params params = verifyParams(activity, Constants.ServiceLoginType.MG);
        params.password = password;
        verify(activity, params, dialog);
    }

    public void submitEmailCode(Activity activity, String code, Dialog dialog) {
        VerifyAccountApi.Params params = verifyParams(activity, Constants.ServiceLoginType.EMAIL);
        params.emailCode = code;
        verify(activity, params, dialog);
    }

    /** A third-party sign-in made to verify (client login type channel): the verify dialog hears "verify_other_success". */
    public void loginWithToken(Activity activity, int channel, String openId, String token) {
        // Only FACEBOOK maps to the service's FACEBOOK type; every other client channel is
        // verified as GOOGLE.
        VerifyAccountApi.Params params = verifyParams(activity,
                channel == Constants.ClientLoginType.FACEBOOK ? Constants.ServiceLoginType.FACEBOOK : Constants.ServiceLoginType.GOOGLE);
        params.openid = openId;
        params.token = token;
        verify(activity, params, null);
    }

    private VerifyAccountApi.Params verifyParams(Activity activity, int type) {
        VerifyAccountApi.Params params = new VerifyAccountApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(activity);
        params.sessionId = UserSession.getInstance().getSessionKey(activity);
        params.verifyType = type;
        return params;
    }

    @SuppressWarnings("unchecked")
    private void verify(final Activity activity, VerifyAccountApi.Params params, final Dialog dialog) {
        LoadingManager.getInstance().showLoading(activity);
        new VerifyAccountApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                // Password and email proofs close their dialog and open the next step here; a
                // third-party proof only posts the event, and this method does not advance the
                // queue for it.
                if (dialog == null) {
                    EventBus.getDefault().post(new EventMessage("verify_other_success"));
                } else {
                    dialog.dismiss();
                    continueAction(activity);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                // On failure the dialog is left open and the queue is unchanged.
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void loadGameInfos(final Activity activity, final ListResultCallback callback) {
        GameInfoListApi.Params params = new GameInfoListApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(activity);
        params.sessionId = UserSession.getInstance().getSessionKey(activity);
        new GameInfoListApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback hears only successes; a failure shows a toast and nothing else.
                callback.onResult(((GameInfoListApi.Results) result).data);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }

    /** Everything deletion erases was ticked: the last question before deleting. */
    public void verifySelected(Activity activity, Dialog dialog) {
        dialog.dismiss();
        // Only moves on to the next dialog; nothing is sent to the server here.
        DialogLauncher.showReceiptDialog(activity);
    }

    @SuppressWarnings("unchecked")
    public void deleteAccount(final Activity activity) {
        DeleteAccountApi.Params params = new DeleteAccountApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(activity);
        params.sessionId = UserSession.getInstance().getSessionKey(activity);
        LoadingManager.getInstance().showLoading(activity);
        new DeleteAccountApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                DialogLauncher.showAgreementDialog(activity);
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }

    public void bindEmail(Activity activity, String email, String code, Dialog dialog) {
        // Binding goes through AccountActionManager, whose task choice depends on the bindType
        // that BindParams.withCode sets.
        AccountActionManager.getInstance().bind(activity, BindParams.withCode(email, code));
    }

    public void openCustomerService(Activity activity, String email) {
        // The email is URI-encoded and added as the email query parameter. buildWebPageUrl then
        // adds its own parameters after it with "&", because the URL already contains "?".
        WebPageActivity.start(activity, UrlBuilder.buildWebPageUrl(activity,
                Constants.SdkUrl.ARTIFICIAL_CHANNEL + "?email=" + Uri.encode(email)));
    }
}
