/*
 * Shows a centered dialog that cannot be cancelled, with a subtitle, HTML content and an HH:MM:SS
 * countdown that starts as soon as the dialog is built. When the countdown reaches zero it posts a
 * "countdown_finish" message on the default EventBus and dismisses itself, so listeners learn of
 * the end without holding a reference to the dialog. The close icon asks for confirmation and then
 * shuts down the whole app, and two buttons pass fixed links to GameMethod.invoke. The context
 * passed in must be an Activity, because it is cast and later used to finish the task.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.overseas.sdk.R;

import mobi.zendanix.integrate.common.ui.ConfirmDialog;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.greenrobot.eventbus.EventBus;

import smwl.event.EventMessage;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import smwl.theme.SDKResUtils;

//游戏开服相关
public class CountdownDialog extends Dialog {
    private View layoutContainer;
    private TextView subTitleView;
    private TextView contentView;
    private TextView countdownView;
    private String subTitle, content, hint;
    private ImageView closeView;
    private long seconds;
    private Button discordButton;
    private Button communityButton;
    private Activity activity;

    public CountdownDialog(Context context, String subTitle, String content, long seconds, String hint) {
        super(context, R.style.custom_dialog);
        // The cast throws ClassCastException if the dialog is created from a context that is not
        // an Activity, such as the application context.
        this.activity = (Activity) context;
        setContentView(ResourceHelper.getLayout(context, "sm_server_open_dialog_layout"));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.subTitle = subTitle;
        this.content = content;
        this.seconds = seconds;
        this.hint = hint;
        // initViews reads the fields assigned above, so they must be set before this call.
        initViews();
    }

    private void initViews() {
        // Neither back nor an outside tap closes the dialog; it ends only when the countdown
        // finishes or the user confirms exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        layoutContainer = findViewById(ResourceHelper.getId(getContext(), "layout_container"));
        View layoutContent = findViewById(ResourceHelper.getId(getContext(), "content_layout"));
        subTitleView = findViewById(ResourceHelper.getId(getContext(), "tv_sub_title"));
        if (subTitle != null) {
            subTitleView.setText(subTitle);
        }
        contentView = findViewById(ResourceHelper.getId(getContext(), "tv_content"));
        if (content != null) {
            // Content is parsed as HTML, so tags in it are rendered rather than shown as text;
            // null content leaves the layout's default text in place.
            contentView.setText(Html.fromHtml(content));
        }
        countdownView = findViewById(ResourceHelper.getId(getContext(), "tv_countdown"));
        closeView = findViewById(ResourceHelper.getId(getContext(), "iv_quit"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.showCommonDialog(activity,ResourceHelper.getString(getContext(),"exit_game"),
                        "Yes", "No",false, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        CountdownDialog.this.dismiss();
                        // finishAffinity closes this activity and the activities below it in the
                        // task that share its affinity, and System.exit then ends the process, so
                        // nothing after this runs.
                        activity.finishAffinity();
                        activity.finish();
                        System.exit(0);
                    }
                });
            }
        });
        discordButton = findViewById(ResourceHelper.getId(getContext(), "btn_discord"));

        discordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass the same action code 101 to GameMethod.invoke and differ only
                // in the link they supply.
                GameMethod.getInstance().invoke(101
                        , "https://discord.gg/exampleinvite");
            }
        });

        communityButton = findViewById(ResourceHelper.getId(getContext(), "btn_community"));

        communityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameMethod.getInstance().invoke(101
                        , "https://www.facebook.com/example.game/");
            }
        });
        // The timer starts during construction, so time is already counting down before show() is
        // called.
        startCountdown(countdownView, seconds);
        ImageView imageView = findViewById(ResourceHelper.getId(getContext(), "iv_f"));
        // Each view is registered with SDKResUtils under its own key in the countdown_dialog
        // namespace.
        SDKResUtils.track(this.getContext(), subTitleView, "countdown_dialog.countdown_title");
        SDKResUtils.track(this.getContext(), countdownView, "countdown_dialog.countdown_time");
        SDKResUtils.track(this.getContext(), closeView, "countdown_dialog.close_img");
        SDKResUtils.track(this.getContext(), layoutContent, "countdown_dialog.content_layout");
    }

    /**
     * Kept so that a second startCountdown call can cancel the running timer instead of leaving
     * two timers updating the same view.
     */
    private CountDownTimer countdownTimer;

    private void startCountdown(final TextView countdownTextView, long totalSeconds) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The total is converted to milliseconds with a one-second tick, so 90 seconds becomes
        // 90000 ms; zero seconds makes onFinish fire right away.
        countdownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time: 3725400 ms gives 3725 s, which
                // splits into 1 hour, 2 minutes and 5 seconds and shows as 01:02:05. Hours are not
                // capped at 24, so 100 hours shows as 100:00:00.
                long totalSeconds = millisUntilFinished / 1000;
                long hours = totalSeconds / 3600;
                long minutes = (totalSeconds % 3600) / 60;
                long seconds = totalSeconds % 60;
                String timeFormatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                countdownTextView.setText(timeFormatted);
            }

            @Override
            public void onFinish() {
                // The event is posted before the dialog dismisses itself, so subscribers hear of
                // the finish while the dialog is still on screen.
                EventBus.getDefault().post(new EventMessage("countdown_finish"));
                CountdownDialog.this.dismiss();
            }
        }.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window goes when the dialog is dismissed or its activity is destroyed; the timer
        // stops with it, so a gone countdown posts no finish.
        countdownTimer.cancel();
    }
}
