package telvorix.visualplayer.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the spacing on every side of each cell, so neighbouring cells are spacingPx apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public GridSpacingDecoration(int spacingPx) {
        half = spacingPx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
