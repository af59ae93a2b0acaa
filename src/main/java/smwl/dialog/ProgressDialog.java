/*
 * Told that the SDK could not start (init failed three times), with a retry button. One per
 * activity; the retry listener is the SDK's init.
 */
package smwl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.shell.ResourceHelper;

public class ProgressDialog extends Dialog {
    /**
     * One shared dialog, tied to the activity it was built for; with() replaces it when another
     * activity asks.
     */
    private static ProgressDialog instance;
    private final Activity activity;
    private RetryListener retryListener;

    public interface RetryListener {
        void onRetry();
    }

    private ProgressDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Not cancelable, so the back key and outside touches do not close it; the player leaves
        // through the retry button.
        setCancelable(false);
    }

    public static ProgressDialog with(Activity activity) {
        // Compares activities by reference. The same activity gets the same dialog and keeps its
        // listener; a different one gets a new dialog, so setRetryListener has to be called again.
        if (instance == null || instance.activity != activity) {
            instance = new ProgressDialog(activity);
        }
        return instance;
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId(activity, "sm_init_fail_layout"));
        findViewById(ResourceHelper.getId(activity, "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling onRetry, so a retry that fails again can show the
                // dialog anew. With no listener set, the button only closes it.
                dismiss();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }
}
