/*
 * An ItemDecoration reserves room after each row in getItemOffsets and paints the theme's divider
 * drawable into that room in onDraw. The orientation chosen at construction decides whether the
 * row's bottom edge or its right edge is used.
 */
package telvorix.visualplayer.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider (android.R.attr.listDivider) after each row: below it for VERTICAL,
 * to its right for HORIZONTAL.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean vertical;

    public ListDividerDecoration(Context context, int orientation) {
        // The attribute array is recycled right after the drawable is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // Any orientation other than VERTICAL is treated as horizontal.
        vertical = orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached to the RecyclerView get a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Vertical dividers span the width inside the parent's side padding; horizontal ones
            // span the height inside its top and bottom padding.
            if (vertical)
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider.getIntrinsicHeight());
            else
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            divider.draw(c);
        }
    }
}
