/*
 * A framed dialog that fills the screen, for panels with lists (messages, pushes); initWindow sizes
 * it.
 */
package mobi.zendanix.integrate.common.ui;

import android.content.Context;
import android.view.ViewGroup;

public class BasePanelDialog extends BaseDialog {

    public BasePanelDialog(Context context) {
        super(context);
    }

    protected void initWindow() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
