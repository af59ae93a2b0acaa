/*
 * A list whose rows slide left, when sliding is on, to show the delete button that lies past the
 * row's right edge. One row is open at a time; closeMenu slides it back.
 */
package mobi.zendanix.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {
    /**
     * A move must go farther than this many pixels sideways before it counts as a slide, so taps
     * and small jitters do not move rows.
     */
    private final int touchSlop;
    private boolean canSlideDel;
    /**
     * This is the row left open after the last gesture, or null, and it holds at most one row.
     */
    private View openRow;
    /**
     * This is the row under the current gesture's down point, or null when the touch began outside
     * every row.
     */
    private View touchedRow;
    private float downX;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanSlideDel(boolean canSlideDel) {
        this.canSlideDel = canSlideDel;
        // Turning sliding off closes any open row, so no menu stays showing while rows can no
        // longer be slid.
        if (!canSlideDel) {
            closeMenu();
        }
    }

    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /** How far a row can slide: the width of what lies past its right edge. */
    private static int menuWidth(View row) {
        int width = 0;
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A child's right edge is measured from the row's left, so it minus the row's
                // width is how far past the edge it reaches; for a 300px row whose button ends at
                // 420, the width is 120.
                width = Math.max(width, group.getChildAt(i).getRight() - row.getWidth());
            }
        }
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!canSlideDel) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                touchedRow = findChildViewUnder(e.getX(), e.getY());
                // Touching a different row closes the open one, but touching the open row keeps it
                // open so it can be slid back.
                if (touchedRow != openRow) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which slides the row open.
                float dx = downX - e.getX();
                if (touchedRow != null && Math.abs(dx) > touchSlop) {
                    int max = menuWidth(touchedRow);
                    // With max 120, a dx of 150 scrolls to 120 and a dx of -40 scrolls to 0.
                    touchedRow.scrollTo((int) Math.max(0, Math.min(max, dx)), 0);
                    // Returning true consumes the move, so the list does not also handle it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a row that has already slid acts on release, so a plain tap falls through
                // to the normal list handling.
                if (touchedRow != null && touchedRow.getScrollX() > 0) {
                    // The row snaps open past half of its menu width: with a width of 120, a
                    // scrollX of 70 opens it and 50 closes it.
                    boolean open = touchedRow.getScrollX() > menuWidth(touchedRow) / 2;
                    touchedRow.scrollTo(open ? menuWidth(touchedRow) : 0, 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
