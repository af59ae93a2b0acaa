/*
 * Asks the player to agree to the user agreement and the privacy policy (each opens in a web
 * dialog) before going on; agreeing calls the callback, refusing closes it. One per activity.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.callback.ActionCallback;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

/**
 * Keeps one cached dialog, tied to the activity last passed to getInstance, and sets it up through
 * chained calls before it is shown. The click handlers are wired once, in onCreate. They read the
 * callback only when a button is pressed, so whichever callback is set at that moment is the one
 * that runs.
 */
public class SwitchAccountDialog extends Dialog {
    /**
     * Holds only the latest dialog.
     */
    private static SwitchAccountDialog instance;
    private final Activity activity;
    private ActionCallback callback;

    private SwitchAccountDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static SwitchAccountDialog getInstance(Activity activity) {
        // Compares by identity, so another activity gets a fresh dialog without the old callback
        // or cancel setting, while the same activity keeps both.
        if (instance == null || instance.activity != activity) {
            instance = new SwitchAccountDialog(activity);
        }
        return instance;
    }

    public SwitchAccountDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public SwitchAccountDialog withCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId(activity, "sm_privacy_notice_layout"));
        view("tv_user_agreement").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.showNoticeLevel2(activity);
            }
        });
        view("tv_privacy_policy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.showNoticeLevel1(activity);
            }
        });
        view("agree_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, agreeing does nothing, and this handler never dismisses the
                // dialog itself.
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        view("refuse_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Looks the id up by name through the activity's resources, so it finds only views of the
     * layout set in onCreate.
     */
    private View view(String name) {
        return findViewById(ResourceHelper.getId(activity, name));
    }
}
