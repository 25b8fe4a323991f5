/*
 * Runs a tap game on a grid of 20 cycling squares, where the player must tap each square while it
 * shows the "DA" image before a 120-second countdown ends. A non-cancelable instruction dialog
 * starts the game: its Start button calls init, which collects the squares and calls startAll.
 * startAll shuffles the images, starts each square cycling and starts the countdown. Each tap goes
 * through onClick: a correct tap freezes that square and counts it, and reaching the square total
 * opens SuccessActivity. A wrong tap or a timer timeout goes through setFailed, which stops
 * everything and shows the retry and leaderboard buttons; retry calls startAll again.
 */
package com.quaralia.tomacoruntpresedinte.joc1

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import com.quaralia.tomacoruntpresedinte.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.quaralia.tomacoruntpresedinte.base.GameServicesBaseActivity
import com.quaralia.tomacoruntpresedinte.leaderboard.LeaderboardActivity
import com.quaralia.tomacoruntpresedinte.quizz.RCountdown
import com.quaralia.tomacoruntpresedinte.quizz.RCountdownListener
import com.quaralia.tomacoruntpresedinte.quizz.SuccessActivity
import com.quaralia.tomacoruntpresedinte.utils.RClickUtils
import com.quaralia.tomacoruntpresedinte.utils.RLogger
import com.quaralia.tomacoruntpresedinte.utils.RRandom
import com.developer.kalert.KAlertDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList

class Joc1Activity : GameServicesBaseActivity(), View.OnClickListener, RCountdownListener {
    /**
     * Number of correct taps in the current round. The round is won when it reaches the size of
     * imagesList, which init fills with 20 views, and startAll resets it to 0.
     */
    var count: Int = 0
    var isFailed = false
    /**
     * Holds the YoYo animations started by this activity so clearAnimations can stop them,
     * including the endless failure shake.
     */
    var animationsList: ArrayList<YoYo.YoYoString> = ArrayList()
    var imagesList: ArrayList<Joc1ImageView> = ArrayList()

    /**
     * Round length in seconds, passed to the countdown in milliseconds, so 120 becomes 120000.
     */
    var seconds: Int = 120

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_joc1)

        val dialog = KAlertDialog(this, 2)
        dialog.setTitleText("Cum se joaca?")
        dialog.setContentText(
            "Tu mergi la vot?!\n" +
                    "Raspunsul tau cu siguranta trebuie sa fie: DA! Pentru a finaliza jocul, trebuie sa apesi pe toate butoanele doar atunci cand textul butonului este: DA."
        )
        dialog.setConfirmText("Start")
        dialog.confirmButtonColor(R.drawable.confirm_button_color)
        dialog.setConfirmClickListener { alertDialog ->
            alertDialog.dismissWithAnimation()
            init()
        }
        // Not cancelable, so the only way past the instructions is the Start button, and that is
        // the only caller of init.
        dialog.setCancelable(false)
        dialog.show()

        findViewById<FloatingActionButton>(R.id.leaderboard_fab).setOnClickListener {
            if (isSignedIn()) {
                LeaderboardActivity.showLeaderboard(this, "joc1")
            } else {
                startLogInActivity()
            }
        }
    }

    /**
     * Meant to run once per activity, from the Start button. It appends to imagesList, so a second
     * call would add each view twice and double the taps needed to win.
     */
    private fun init() {
        val bgLayout: LinearLayout = findViewById(R.id.bgLayout)
        bgLayout.visibility = View.VISIBLE

        imagesList.add(findViewById(R.id.image1))
        imagesList.add(findViewById(R.id.image2))
        imagesList.add(findViewById(R.id.image3))
        imagesList.add(findViewById(R.id.image4))
        imagesList.add(findViewById(R.id.image5))
        imagesList.add(findViewById(R.id.image6))
        imagesList.add(findViewById(R.id.image7))
        imagesList.add(findViewById(R.id.image8))
        imagesList.add(findViewById(R.id.image9))
        imagesList.add(findViewById(R.id.image10))
        imagesList.add(findViewById(R.id.image11))
        imagesList.add(findViewById(R.id.image12))
        imagesList.add(findViewById(R.id.image13))
        imagesList.add(findViewById(R.id.image14))
        imagesList.add(findViewById(R.id.image15))
        imagesList.add(findViewById(R.id.image16))
        imagesList.add(findViewById(R.id.image17))
        imagesList.add(findViewById(R.id.image18))
        imagesList.add(findViewById(R.id.image19))
        imagesList.add(findViewById(R.id.image20))

        findViewById<RCountdown>(R.id.countdown).setListener(this)

        findViewById<FloatingActionButton>(R.id.retry_fab).setOnClickListener {
            startAll()
        }

        startAll()
    }

    override fun timerElapsed() {
        setFailed(null)
    }

    override fun onClick(v: View) {
        if (!RClickUtils.allowClick(50L)) return

        if (v is SquareImageView) {
            // Only taps while the "DA" image is shown count; any other image ends the game
            if (v.getBackgroundImage() == R.drawable.ic_da) {
                count++

                val square: Joc1ImageView = v as Joc1ImageView
                // Stopping the square also disables it, and Android does not deliver clicks to a
                // disabled view, so a finished square cannot be counted twice. The lowered alpha
                // marks it as done.
                square.stopChangingImages()
                square.setImageResource(R.drawable.ic_da)
                square.setAlpha(0.3f)

                // With 20 squares, the round is won on the 20th correct tap.
                if (count >= imagesList.size) {
                    stopAll()
                    findViewById<RCountdown>(R.id.countdown).stop()

                    // Running time is in milliseconds and is cut to whole seconds for the text, so
                    // 45300 becomes 45. The raw milliseconds are passed as the last argument.
                    SuccessActivity.showSuccessActivity(this,
                        "Ai terminat jocul in ${(findViewById<RCountdown>(R.id.countdown).getRunningTime() / 1000).toInt()} secunde!",
                        "Am terminat jocul in ${(findViewById<RCountdown>(R.id.countdown).getRunningTime() / 1000).toInt()} secunde! Descarca si tu Toma Corunt si bate-mi recordul!",
                        "joc1", 0, findViewById<RCountdown>(R.id.countdown).getRunningTime())

                    finish()
                }
            } else {
                // A wrong tap fails the round at once. The tapped square is handed to setFailed so
                // that it keeps shaking.
                findViewById<RCountdown>(R.id.countdown).stop()
                isFailed = true
                stopAll()
                setFailed(v)
            }
        }
    }

    /**
     * Starts or restarts a round, and the retry button calls it after a failure. It therefore has
     * to reset count, stop leftover animations and restart the timer.
     */
    fun startAll() {
        try {
            count = 0
            clearAnimations()
            val images = ArrayList<Int>()
            images.add(R.drawable.ic_da)
            images.add(R.drawable.ic_ba)
            images.add(R.drawable.ic_nu)
            images.add(R.drawable.ic_aa)
            images.add(R.drawable.ic_dd)

            images.shuffle()
            // Every view gets the same list, but setImages copies and reshuffles it per view.
            // Shuffling imagesList only changes the order in which the views are set up.
            imagesList.shuffle()

            for (imageView in imagesList) {
                imageView.setImageResource(0)
                imageView.setImages(images)
                imageView.setOnClickListener(this)
                // Each view gets 600 ms plus its own random offset, so the squares do not all
                // change at the same moment.
                imageView.setDelay(RRandom.randInt(300) + 600L)
                imageView.startChangingImages()
                imageView.setAlpha(1f)
            }

            findViewById<FloatingActionButton>(R.id.retry_fab).hide()
            findViewById<FloatingActionButton>(R.id.leaderboard_fab).hide()

            findViewById<RCountdown>(R.id.countdown).setInitialTime(seconds * 1000L)
            findViewById<RCountdown>(R.id.countdown).start()
        } catch (t: Throwable) {
            RLogger.printException(t, "startAll Joc1Activity")
        }
    }

    /**
     * Disables the view while it zooms out and re-enables it only once it is hidden, so it cannot
     * be tapped mid-animation. post queues the start behind the view's pending work.
     */
    fun animateZoomOut(view: View, duration: Long = 400) {
        view.isEnabled = false
        view.post {
            animationsList.add(
                YoYo.with(Techniques.ZoomOut)
                    .duration(duration)
                    .interpolate(AccelerateInterpolator())
                    .onEnd(object : YoYo.AnimatorCallback {
                        override fun call(animator: Animator) {
                            view.visibility = View.INVISIBLE
                            view.isEnabled = true
                        }
                    })
                    .playOn(view))
        }
    }

    fun animateInfiniteShake(view: View, delay: Long) {
        view.post {
            animationsList.add(YoYo.with(Techniques.Shake)
                .duration(1000)
                .delay(delay).repeat(-1)
                .interpolate(AccelerateInterpolator())
                .playOn(view)
            )
        }
    }

    /**
     * Ends the round on a timeout, where view is null and nothing shakes, or on a wrong tap, where
     * the tapped square shakes. It then shows the retry and leaderboard buttons.
     */
    fun setFailed(view: View?) {
        findViewById<RCountdown>(R.id.countdown).stop()
        isFailed = true

        if (view != null) {
            animateInfiniteShake(view, 0)
        }

        stopAll()

        findViewById<FloatingActionButton>(R.id.retry_fab).show()
        findViewById<FloatingActionButton>(R.id.leaderboard_fab).show()
    }

    fun clearAllImages() {
        try {
            // All views share one try, so an exception at one view skips the rest.
            for (i in 0 until imagesList.size) {
                val imageView = imagesList.get(i)
                imageView.setImageResource(0);
                imageView.setAlpha(1f)
            }
        } catch (t: Throwable) {
            RLogger.printException(t, "clearAllImages Joc1Activity")
        }
    }

    fun stopAll() {
        try {
            for (i in 0 until imagesList.size) {
                val imageView = imagesList.get(i)
                // Each square stays on whatever image it showed when stopped.
                imageView.stopChangingImages();
            }
        } catch (t: Throwable) {
            RLogger.printException(t, "stopAll Joc1Activity")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearAnimations()
        // The listener is cleared so the countdown keeps no reference to this destroyed activity
        // and cannot call back into it.
        findViewById<RCountdown>(R.id.countdown).setListener(null)
        findViewById<RCountdown>(R.id.countdown).stop()
    }

    fun clearAnimations() {
        try {
            if (animationsList.size > 0) {
                for (animation in animationsList) {
                    try {
                        // Each stop has its own try, so one failing animation does not leave the
                        // others running or keep the list from being cleared.
                        animation.stop()
                    } catch (t: Throwable) {
                    }
                }
            }
            animationsList.clear()
        } catch (t: Throwable) {
        }
    }
}
