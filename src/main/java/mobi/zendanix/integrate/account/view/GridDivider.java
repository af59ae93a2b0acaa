/*
 * Even space between the cells of a grid or list.
 */
package mobi.zendanix.integrate.account.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public GridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets half the space on every side, so two neighbours together make the full
        // space; with 10, each side gets 5. Odd values round down, so 7 gives 3 per side and 6
        // between cells.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
