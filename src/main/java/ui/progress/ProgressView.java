/*
 * Spinner-and-message panel inflated from the sm_progress_content_layout resource. It starts
 * hidden, only startSpinning makes it visible, and hide reverses that.
 */
package ui.progress;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shell.ResourceHelper;

public class ProgressView extends LinearLayout {
    private ImageView spinner;
    private TextView messageText;

    public ProgressView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(ResourceHelper.getLayoutId(context,"sm_progress_content_layout"), this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setClickable(true);
        spinner = (ImageView) this.findViewById(ResourceHelper.getId(context,"iv_progress"));
        messageText = (TextView) this.findViewById(ResourceHelper.getId(context,"tv_progress"));
    }

    /**
     * Rotates the spinner a full turn about its own centre every 1000 ms at constant speed; a
     * repeat count of -1 means it never stops on its own. The panel becomes visible in the same
     * call.
     */
    public final void startSpinning() {
        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setRepeatCount(-1);
        animation.setDuration(1000L);
        animation.setInterpolator(new LinearInterpolator());
        spinner.setAnimation(animation);
        setVisibility(VISIBLE);
    }

    /**
     * Returns this so the call can be chained.
     */
    public final ProgressView setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * Does nothing when the panel is already GONE; otherwise it hides the panel and stops the
     * spinner animation.
     */
    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            spinner.clearAnimation();
        }
    }
}
