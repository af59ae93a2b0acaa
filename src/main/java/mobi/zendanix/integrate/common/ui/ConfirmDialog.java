/*
 * A question with two answers: an optional heading, the message, the confirm label (hint text) and
 * the cancel label. Confirming closes it and calls the callback; cancelling only closes it. The
 * setters may run after show().
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.shell.ResourceHelper;

public class ConfirmDialog extends Dialog {
    private final Activity activity;
    private ConfirmCallback confirmCallback;

    public interface ConfirmCallback {
        void confirm();
    }

    public ConfirmDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId(activity, "sm_msg_tips_layout"));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        text("tv_title").setVisibility(View.GONE);
        text("tv_cancel_tips").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        text("tv_confirm_tips").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmCallback != null) {
                    confirmCallback.confirm();
                }
            }
        });
    }

    private TextView text(String name) {
        return findViewById(ResourceHelper.getId(activity, name));
    }

    /** The message. */
    public void setTitleText(String text) {
        text("tv_msg_tips").setText(text);
    }

    /** The heading over the message. */
    public void setSubtitle(String text) {
        text("tv_title").setText(text);
        text("tv_title").setVisibility(View.VISIBLE);
    }

    /** The confirm button's label. */
    public void setHintText(String text) {
        text("tv_confirm_tips").setText(text);
    }

    public void setCancelText(String text) {
        text("tv_cancel_tips").setText(text);
    }

    /** The confirm label's colour, such as "#CCCCCC". */
    public void setConfirmText(String colour) {
        text("tv_confirm_tips").setTextColor(Color.parseColor(colour));
    }

    /** The cancel label's colour. */
    public void setGreyText(String colour) {
        text("tv_cancel_tips").setTextColor(Color.parseColor(colour));
    }

    public void enableCancelOutside() {
        setCanceledOnTouchOutside(true);
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }
}
