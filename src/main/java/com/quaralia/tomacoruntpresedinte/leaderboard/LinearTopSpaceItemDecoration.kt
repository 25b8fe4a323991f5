/*
 * Row offsets are set while the list lays out, so every row after the first is pushed down by
 * space pixels.
 */
package com.quaralia.tomacoruntpresedinte.leaderboard

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space px above each row, above the first only when includeFirst.
 */
class LinearTopSpaceItemDecoration(private val space: Int, private val includeFirst: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0, and -1 for a view whose adapter position is gone, get no space unless
        // includeFirst is set.
        if (includeFirst || parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
