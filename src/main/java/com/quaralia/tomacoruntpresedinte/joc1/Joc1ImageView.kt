/*
 * Shows one square that keeps switching among a list of drawables. startChangingImages posts
 * runnable after delay. The runnable zooms the view out, swaps to the next image, zooms it back in
 * and then schedules itself again. stopChangingImages removes the pending post and sets isStopped,
 * so an animation chain already in flight ends without rescheduling. isEnabled is both the busy
 * flag for the animations and the gate for clicks. setImages must give a non-empty list before
 * cycling starts.
 */
package com.quaralia.tomacoruntpresedinte.joc1

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.quaralia.tomacoruntpresedinte.utils.RRandom
import java.util.ArrayList

class Joc1ImageView : SquareImageView {

    /**
     * Index of the image last shown. getNextImage advances it before reading, and setImages does
     * not reset it, so the first change after a shuffle skips index 0.
     */
    private var currentIndex: Int = 0

    private val images = ArrayList<Int>()

    private var delay = 700L

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    private var isStopped: Boolean = false

    fun startChangingImages() {
        isStopped = false
        isEnabled = true
        postDelayed(runnable, delay)
    }

    // Zooms out, swaps to the next image, zooms back in and schedules the next change
    private val runnable = Runnable {
        // isEnabled stays false while the two zooms play, so another run of this runnable cannot
        // start overlapping animations.
        if (isEnabled && !isStopped) {
            isEnabled = false

            YoYo.with(Techniques.ZoomOut)
                .duration(RRandom.randInt(150, 250).toLong())
                .interpolate(AccelerateInterpolator())
                .onEnd(object : YoYo.AnimatorCallback {
                    override fun call(animator: Animator) {
                        setImageResource(getNextImage())

                        YoYo.with(Techniques.ZoomIn)
                            .duration(RRandom.randInt(150, 250).toLong())
                            .interpolate(AccelerateInterpolator())
                            .onEnd(object : YoYo.AnimatorCallback {
                                override fun call(animator: Animator) {
                                    isEnabled = true

                                    // Checked again because stopChangingImages can run while the
                                    // zooms play, and removeCallbacks does not cancel them.
                                    if (!isStopped) {
                                        startChangingImages()
                                    }
                                }
                            })
                            .playOn(this@Joc1ImageView)
                    }
                })
                .playOn(this)
        }
    }

    internal fun getNextImage(): Int {
        currentIndex++
        if (currentIndex >= images.size) {
            currentIndex = 0
            images.shuffle()
        }

        return images.get(currentIndex)
    }

    fun setImages(images: List<Int>) {
        this.images.clear()
        this.images.addAll(images)
        this.images.shuffle()
    }

    fun stopChangingImages() {
        removeCallbacks(runnable)
        // Disabling here is what blocks further clicks on a square the activity has already
        // counted.
        isEnabled = false
        isStopped = true
    }

    fun setRandomImage() {
        setImageResource(0)
    }

    fun setDelay(delay: Long) {
        this.delay = delay
    }
}
