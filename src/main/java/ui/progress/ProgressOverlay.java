/*
 * Full-screen loading overlay that centres a ProgressView over a translucent grey backdrop,
 * starting the spinner when shown and hiding it when removed.
 */
package ui.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import ui.overlay.WindowOverlay;
import app.shell.ResourceHelper;

public class ProgressOverlay extends WindowOverlay {
    private ProgressView progressView;

    public ProgressOverlay(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // An alpha of 50 out of 255 keeps the content beneath visible.
        this.setBackgroundColor(Color.argb(50, 40, 40, 40));
        this.setGravity(Gravity.CENTER);
        // Being clickable makes the backdrop consume touches, so views under the overlay do not
        // react while loading.
        this.setClickable(true);
        progressView = new ProgressView(context);
        // Fixed at 320 dp wide, with its height following its content.
        progressView.setLayoutParams(new RelativeLayout.LayoutParams(ResourceHelper.dpToPx(context, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT));
        progressView.setMessage("Loading...");
        ProgressOverlay.this.addView(progressView);
        visible = false;
    }

    @Override
    protected void onShow() {
        progressView.startSpinning();
    }

    @Override
    protected void onHide() {
        progressView.hide();
    }
}
