/*
 * A framed dialog that rises from the bottom of the screen. Its layout (getLayoutId) is up before
 * initViews runs.
 */
package mobi.zendanix.integrate.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class BaseSheetDialog extends BaseDialog {

    public BaseSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(getLayoutId());
        initViews();
    }

    /** The layout is already up; nothing to redo. */
    @Override
    protected void setupContentView() {
    }

    protected void setupSheetWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
