/*
 * Press feedback for the SDK's buttons and rows: they shrink or fade while pressed.
 */
package app.shell;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Gives buttons and rows a touch listener that dims them to 0.6 alpha while pressed, and offers a
 * scaling variant. applyStyle also turns off all-caps so button text keeps its own case.
 */
public class ButtonStyler {

    public static void applyStyle(Button button) {
        button.setAllCaps(false);
        setPressEffect(button);
    }

    public static void style(View view) {
        setPressEffect(view);
    }

    public static void setPressEffect(View view) {
        setPressAlpha(view, 0.6f);
    }

    public static void setPressScale(View view, final float scale) {
        // setOnTouchListener replaces any listener set before, so the scale and alpha effects
        // cannot be stacked on one view; the last call wins.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN;
                v.setScaleX(pressed ? scale : 1f);
                v.setScaleY(pressed ? scale : 1f);
                // Returning false leaves the event to the view's own handling, so clicks still
                // fire.
                return false;
            }
        });
    }

    public static void setPressAlpha(View view, final float alpha) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? alpha : 1f);
                return false;
            }
        });
    }
}
