/*
 * Reads the theme's listDivider once and uses its intrinsic height as the thickness of both lines.
 * getItemOffsets reserves that space at each cell's right and bottom, and onDraw paints the
 * divider into it. Without such a drawable both methods return early, leaving neither gaps nor
 * lines.
 */
package com.altavel.dumbo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线
 * Draws the theme's list divider (android:listDivider) below and to the right of every grid
 * cell, so the cells of a grid menu are separated by thin lines.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read from it.
        a.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // A divider that reports no height, such as a color drawable's -1, still gets 1 px.
        int size = Math.max(divider.getIntrinsicHeight(), 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom line is extended by size to fill the corner under the right line. With a
            // 2 px divider, a cell spanning x 0 to 100 gets a bottom line from 0 to 102.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // below the cell
            divider.setBounds(left, bottom, right, bottom + size);
            divider.draw(c);
            // right of the cell
            divider.setBounds(child.getRight() + params.rightMargin, top, child.getRight() + params.rightMargin + size, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = Math.max(divider.getIntrinsicHeight(), 1);
        outRect.set(0, 0, size, size);
    }
}
