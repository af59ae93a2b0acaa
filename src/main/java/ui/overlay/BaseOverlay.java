/*
 * Base for full-size overlay layouts. Its constructor calls initView before any subclass
 * constructor body runs, and visible tracks whether the overlay is on screen.
 */
package ui.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseOverlay extends RelativeLayout {
    protected boolean visible = false;
    protected String text = "";

    public BaseOverlay(Context context) {
        super(context);
        initView(context);
    }

    protected abstract void onHide();
    protected abstract void initView(Context context);
    protected abstract void onShow();
}
