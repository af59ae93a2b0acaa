/*
 * A login page's plain dialog, whose title bar may be hidden.
 */
package mobi.zendanix.integrate.common.ui;

import android.content.Context;
import android.view.View;

public class SimpleDialog extends smwl.base.BaseDialog {

    public SimpleDialog(Context context) {
        super(context);
    }

    protected void hideTitleBar() {
        findView("lay_title_base").setVisibility(View.GONE);
    }
}
