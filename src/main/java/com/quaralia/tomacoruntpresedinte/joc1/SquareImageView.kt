/*
 * Keeps tiles square and lets code read back which drawable each tile shows, as the game tests do.
 */
package com.quaralia.tomacoruntpresedinte.joc1

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView as tall as it is wide, which remembers the drawable resource it shows.
 */
open class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var backgroundImage = 0

    /** The resource last given to setImageResource, 0 when blank. */
    fun getBackgroundImage(): Int = backgroundImage

    override fun setImageResource(resId: Int) {
        // Only resources set through this method are remembered; setImageDrawable and
        // setImageBitmap leave the value unchanged.
        backgroundImage = resId
        super.setImageResource(resId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so the height always follows the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
