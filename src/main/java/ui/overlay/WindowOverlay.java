/*
 * Puts an overlay straight into the window manager as a full-screen application window and takes
 * it out again; the visible flag makes repeated show or hide calls no-ops.
 */
package ui.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public abstract class WindowOverlay extends BaseOverlay {

    public WindowOverlay(Context context) {
        super(context);
    }

    /**
     * onHide runs before the view is removed; visible becomes false only after removeView returns
     * without throwing.
     */
    public void hide() {
        try {
            if (visible) {
                onHide();
                setVisibility(GONE);
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(this);
                visible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass onShow runs only after addView succeeds. Any exception is printed and swallowed,
     * and if addView throws, visible stays false so a later show tries again. On Android P and
     * above the window also extends into short-edge display cutouts.
     */
    public void show() {
        try {
            if (!visible) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(this, layoutParams);
                onShow();
                setVisibility(VISIBLE);
                visible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
