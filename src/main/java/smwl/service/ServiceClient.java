/*
 * Has the server email a verification code, then counts down on the "send code" label until a new
 * code may be asked for. The code goes to the address typed (login, register, bind) or to the
 * address bound to the logged-in account (verifying it, unbinding the email).
 */
package smwl.service;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import mobi.zendanix.integrate.login.api.SendCodeApi;

import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import user.session.UserSession;

public class ServiceClient {
    private static final long COUNTDOWN_MS = 60000;
    private static ServiceClient instance;
    private CountDownTimer timer;
    private TextView label;
    private CharSequence labelText;

    public static synchronized ServiceClient getInstance() {
        if (instance == null) {
            instance = new ServiceClient();
        }
        return instance;
    }

    /** type 1 registers with the email, anything else logs in with it. */
    public void sendVerifyCode(Activity activity, String email, int type, TextView label) {
        send(activity, email, type == 1 ? 1 : 2, label);
    }

    /** A code to bind this address to the logged-in account. */
    public void sendCodeTo(Activity activity, String email, TextView label) {
        send(activity, email, 3, label);
    }

    /** A code to the logged-in account's email, to prove it is the player's. */
    public void sendCode(Activity activity, TextView label) {
        send(activity, UserSession.getInstance().getEmail(activity), 4, label);
    }

    public void resendCode(Activity activity, TextView label) {
        sendCode(activity, label);
    }

    /** A code to the email bound to an MG account, to set a new password for it. */
    public void sendResetCode(Activity activity, String account, TextView label) {
        send(activity, null, account, 5, label);
    }

    @SuppressWarnings("unchecked")
    private void send(Activity activity, String email, int type, TextView sendLabel) {
        send(activity, email, null, type, sendLabel);
    }

    private void send(final Activity activity, String email, String account, int type, final TextView sendLabel) {
        if (timer != null) {
            return;
        }
        SendCodeApi.Params params = new SendCodeApi.Params();
        params.email = email;
        params.loginAccount = account;
        params.type = type;
        startCountdown(activity, sendLabel);
        new SendCodeApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "code_sent"));
            }

            @Override
            public void onFail(int code, String msg) {
                stopCountdown();
                ToastUtil.getInstance().show(activity, code == -20004 ? ResourceHelper.getString(activity, "connection_lost") : msg);
            }
        });
    }

    private void startCountdown(final Activity activity, TextView sendLabel) {
        label = sendLabel;
        labelText = sendLabel.getText();
        label.setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                label.setText(ResourceHelper.getString(activity, "resend") + " (" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                stopCountdown();
            }
        }.start();
    }

    /** Stops the countdown and gives the label back its text. */
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            label.setText(labelText);
            label.setEnabled(true);
        }
    }

    public void cancelPending() {
        stopCountdown();
    }

    public void cancelRequests() {
        stopCountdown();
    }
}
