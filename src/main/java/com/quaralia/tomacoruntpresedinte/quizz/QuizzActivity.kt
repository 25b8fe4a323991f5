/*
 * Runs a timed multiple-choice quiz. After a start dialog, init builds a fixed question set, wires
 * the four answer cards and the countdown, then calls startGame. Each round, startGame clears
 * looping animations, shuffles the questions, restarts the countdown and calls showNextQuestion,
 * which either shows the next question with shuffled answer slots or opens the success screen once
 * all are answered. onClick finds the card holding the correct answer by its text: a right pick
 * advances, while a wrong pick or the timer's timerElapsed callback ends the round and shows the
 * retry and leaderboard buttons. The isPlaying flag gates taps, and animationsList keeps looping
 * animations so they can be stopped.
 */
package com.quaralia.tomacoruntpresedinte.quizz

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.quaralia.tomacoruntpresedinte.AdsManager
import com.quaralia.tomacoruntpresedinte.R
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.YoYo.AnimatorCallback
import com.daimajia.androidanimations.library.YoYo.YoYoString
import com.quaralia.tomacoruntpresedinte.base.GameServicesBaseActivity
import com.quaralia.tomacoruntpresedinte.leaderboard.LeaderboardActivity
import com.quaralia.tomacoruntpresedinte.utils.RClickUtils
import com.quaralia.tomacoruntpresedinte.utils.RLogger
import com.developer.kalert.KAlertDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Collections

/**
 * Acts as its own click listener for the four answer cards and as the RCountdown listener, so the
 * countdown calls back into timerElapsed here.
 */
class QuizzActivity : GameServicesBaseActivity(), View.OnClickListener, RCountdownListener {

    /**
     * Round length in seconds, used in the start dialog text and, multiplied by 1000, as the
     * countdown's initial time, e.g. 90 becomes 90000.
     */
    private val seconds = 90

    /**
     * The four answer TextViews in the order answers are assigned to them. The list is reshuffled
     * for every question, so index 0 receives answer1 wherever that view sits on screen. It stays
     * null until init runs.
     */
    private var buttonsList: ArrayList<TextView>? = null
    /**
     * Built once in init and reshuffled in place at every startGame. showNextQuestion
     * force-unwraps it, so it must be set before any round starts.
     */
    private var quizzQuestions: ArrayList<QuizzQuestion>? = null
    /**
     * Index of the question on screen. Each round starts it at -1 so the first increment in
     * showNextQuestion lands on 0. It is also passed to the success screen, where by then it
     * equals the question count.
     */
    private var currentPosition: Int = 0

    /**
     * True only while a round is in progress. onClick ignores taps while it is false, which blocks
     * answers after a loss and before init.
     */
    private var isPlaying = false
    /**
     * Set false in onResume and true in onPause, so it follows whether the activity is in the
     * foreground.
     */
    private var isPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quizz)

        // The game waits on this dialog: ads and init only run after Start is confirmed, so no
        // cards are wired and no countdown runs before then.
        KAlertDialog(this, 2).apply {
            setTitleText("Cum se joaca?")
            setContentText("Ai $seconds de secunde in care sa raspunzi corect la toate intrebarile")
            setConfirmText("Start")
            confirmButtonColor(R.drawable.confirm_button_color)
            setConfirmClickListener(object : KAlertDialog.KAlertClickListener {
                override fun onClick(sweetAlertDialog: KAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation()
                    setupAds()
                    init()
                }
            })
            // Back presses and outside taps cannot dismiss the dialog, so its confirm button is
            // the only way into the game.
            setCancelable(false)
            show()
        }

        (findViewById(R.id.leaderboard_fab) as FloatingActionButton).setOnClickListener {
            // Signed-in users see the leaderboard under the same key the success screen receives,
            // while others are sent to sign in.
            if (isSignedIn()) {
                LeaderboardActivity.showLeaderboard(this@QuizzActivity, "intrebari")
            } else {
                startLogInActivity()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Called by RCountdown when time runs out. Clearing isPlaying first turns any later taps into
     * no-ops.
     */
    override fun timerElapsed() {
        isPlaying = false
        (findViewById(R.id.countdown) as RCountdown).stop()
        showFailed()
    }

    /**
     * Both messages use the countdown's runningTime divided by 1000 and truncated, e.g. 47830
     * gives 47 seconds. The activity then finishes, so back does not return to a completed quiz.
     */
    private fun showSuccess() {
        SuccessActivity.showSuccessActivity(
            this,
            "Ai raspuns corect la toate intrebarile\n in " + ((findViewById(R.id.countdown) as RCountdown).runningTime / 1000).toInt() + " secunde!",
            "Am raspuns corect la toate intrebarile\n in " + ((findViewById(R.id.countdown) as RCountdown).runningTime / 1000).toInt() + " secunde! Descarca si tu Toma Corunt si bate-mi recordul!",
            "intrebari",
            currentPosition,
            (findViewById(R.id.countdown) as RCountdown).runningTime
        )
        finish()
    }

    /**
     * One-time setup after the start dialog. It shows the game layout, builds the questions and
     * answer list, and attaches listeners before the first round begins.
     */
    private fun init() {
        (findViewById(R.id.bgLayout) as LinearLayout).visibility = View.VISIBLE

        quizzQuestions = generateQuestions()

        // Only this TextView list is shuffled. The click handlers sit on CardViews whose IDs never
        // move, which is why onClick matches the correct card by text rather than by position.
        buttonsList = ArrayList()
        buttonsList?.add(findViewById(R.id.answer1_textView))
        buttonsList?.add(findViewById(R.id.answer2_textView))
        buttonsList?.add(findViewById(R.id.answer3_textView))
        buttonsList?.add(findViewById(R.id.answer4_textView))

        (findViewById(R.id.answer1_cardView) as CardView).setOnClickListener(this)
        (findViewById(R.id.answer2_cardView) as CardView).setOnClickListener(this)
        (findViewById(R.id.answer3_cardView) as CardView).setOnClickListener(this)
        (findViewById(R.id.answer4_cardView) as CardView).setOnClickListener(this)

        (findViewById(R.id.retry_fab) as FloatingActionButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                currentPosition = -1
                startGame()
            }
        })

        (findViewById(R.id.countdown) as RCountdown).setListener(this)

        startGame()
    }

    /**
     * Also called by the retry button, so it must fully reset a finished round: looping failure
     * animations stop, the buttons hide and the timer restarts from the full time.
     */
    private fun startGame() {
        clearAnimations()

        currentPosition = -1

        (findViewById(R.id.retry_fab) as FloatingActionButton).hide()
        (findViewById(R.id.leaderboard_fab) as FloatingActionButton).hide()

        // Shuffling in place gives a new question order on each attempt.
        quizzQuestions?.let { Collections.shuffle(it) }

        isPlaying = true

        (findViewById(R.id.countdown) as RCountdown).setInitialTime(seconds * 1000L)
        (findViewById(R.id.countdown) as RCountdown).start()

        showNextQuestion()
    }

    private fun showNextQuestion() {
        // The index is advanced first and then tested against the size. With 15 questions, the
        // fifteenth correct answer moves currentPosition from 14 to 15, which ends the game as a
        // success.
        currentPosition++

        if (currentPosition >= quizzQuestions!!.size) {
            showSuccess()
        } else {
            (findViewById(R.id.round_textView) as TextView).text =
                ((currentPosition + 1).toString() + " / " + quizzQuestions?.size)
            // Randomises which slot receives each answer. For example, if the list becomes the
            // third, first, fourth and second TextViews, answer1 appears in the third slot.
            buttonsList?.let { Collections.shuffle(it) }

            val quizzQuestion = quizzQuestions!![currentPosition]

            // Each answer fades out, gets its new text, then fades back in
            YoYo.with(Techniques.FadeOut).duration(200).onEnd(object : AnimatorCallback {
                override fun call(animator: Animator) {
                    // The text is swapped only in the fade-out end callback, about 200 ms after
                    // this call, so until then the slots still show the previous answers.
                    buttonsList?.get(0)?.text = quizzQuestion.answer1
                    // The fade plays on the TextView's parent, so the whole container fades, not
                    // only the text.
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(buttonsList?.get(0)?.parent as View)
                }
            }).playOn(buttonsList?.get(0)?.parent as View)
            YoYo.with(Techniques.FadeOut).duration(200).onEnd(object : AnimatorCallback {
                override fun call(animator: Animator) {
                    buttonsList?.get(1)?.text = quizzQuestion.answer2
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(buttonsList?.get(1)?.parent as View)
                }
            }).playOn(buttonsList?.get(1)?.parent as View)
            YoYo.with(Techniques.FadeOut).duration(200).onEnd(object : AnimatorCallback {
                override fun call(animator: Animator) {
                    buttonsList?.get(2)?.text = quizzQuestion.answer3
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(buttonsList?.get(2)?.parent as View)
                }
            }).playOn(buttonsList?.get(2)?.parent as View)
            YoYo.with(Techniques.FadeOut).duration(200).onEnd(object : AnimatorCallback {
                override fun call(animator: Animator) {
                    buttonsList?.get(3)?.text = quizzQuestion.answer4
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(buttonsList?.get(3)?.parent as View)
                }
            }).playOn(buttonsList?.get(3)?.parent as View)

            (findViewById(R.id.question_textView) as TextView).text = quizzQuestion.quiestionTitle
        }
    }

    /**
     * Starts one parent width to the right and ends at the view's own position over 250 ms,
     * slowing down as it arrives. With fillAfter false, the view is left at its layout position
     * afterwards.
     */
    private fun inFromRightAnimation(): Animation {
        val inFromRight = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        inFromRight.duration = 250
        inFromRight.interpolator = DecelerateInterpolator()
        inFromRight.fillAfter = false
        return inFromRight
    }

    /**
     * Moves from the view's position to one parent width left in 200 ms, speeding up, and plays
     * once with no repeat.
     */
    private fun outToLeftAnimation(): Animation {
        val outtoLeft = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        outtoLeft.repeatCount = 0
        outtoLeft.duration = 200
        outtoLeft.fillAfter = false
        outtoLeft.interpolator = AccelerateInterpolator()
        return outtoLeft
    }

    /**
     * Shared end-of-round path for timeouts and wrong answers. It stops the countdown and clears
     * isPlaying before revealing the retry and leaderboard buttons.
     */
    private fun showFailed() {
        (findViewById(R.id.countdown) as RCountdown).stop()
        isPlaying = false
        showFailedLayout()
    }

    private fun showFailedLayout() {
        (findViewById(R.id.retry_fab) as FloatingActionButton).show()
        (findViewById(R.id.leaderboard_fab) as FloatingActionButton).show()
    }

    /**
     * Holds handles to the animations started by the animate helpers. The repeat(-1) animations
     * keep looping until clearAnimations stops each one and empties the list.
     */
    var animationsList: ArrayList<YoYoString> = ArrayList<YoYoString>()

    /**
     * Taps are dropped when no round is running or when RClickUtils.allowClick(300) returns false.
     */
    override fun onClick(v: View?) {
        if (!isPlaying) return
        if (!RClickUtils.allowClick(300)) return

        // Shuffling moved the correct answer, so its value is compared with each fixed TextView's
        // current text. If none of the four matches, the tap is ignored.
        val correctAnswer = quizzQuestions?.let { it[currentPosition].correctAnswer }
        val cardView: CardView = if (correctAnswer == (findViewById(R.id.answer1_textView) as TextView).text) {
            findViewById(R.id.answer1_cardView)
        } else if (correctAnswer == (findViewById(R.id.answer2_textView) as TextView).text) {
            findViewById(R.id.answer2_cardView)
        } else if (correctAnswer == (findViewById(R.id.answer3_textView) as TextView).text) {
            findViewById(R.id.answer3_cardView)
        } else if (correctAnswer == (findViewById(R.id.answer4_textView) as TextView).text) {
            findViewById(R.id.answer4_cardView)
        } else {
            return
        }

        // The correct card's ID is compared with the tapped view's ID: a match advances to the
        // next question, and anything else ends the round.
        if (cardView.getId() == v?.getId()) {
            isPlaying = true
            showNextQuestion()
        } else {
            isPlaying = false
            (findViewById(R.id.countdown) as RCountdown).stop()
            showFailed()

            // The wrongly tapped card shakes and the correct card pulses, both endlessly, until
            // the next startGame or onDestroy clears them.
            animateInfiniteShake(v!!, 0)
            animateInfiniteBigPulse(cardView, 0)

            // An interstitial may follow a loss, but only when AdsManager's shouldShowInterstitial
            // allows it.
            if (AdsManager.getInstance().shouldShowInterstitial()) AdsManager.getInstance().showInterstitial()
        }
    }

    /**
     * Posting to the view's queue defers the start until after pending layout. The handle is
     * stored so clearAnimations can stop the endless pulse.
     */
    fun animateInfiniteBigPulse(view: View, delay: Long = 0, duration: Long = 500) {
        view.post(object : Runnable {
            override fun run() {
                animationsList
                    .add(
                        YoYo
                            .with(Techniques.Pulse)
                            .duration(duration)
                            .delay(delay)
                            .repeat(-1)
                            .interpolate(AccelerateInterpolator())
                            .playOn(view)
                    )
            }
        })
    }

    /**
     * The view stays disabled for the zoom, 400 ms by default, so it cannot be tapped
     * mid-animation. When the zoom ends, it is hidden and re-enabled.
     */
    fun animateZoomOut(view: View, duration: Long = 400) {
        view.setEnabled(false)
        view.post(object : Runnable {
            override fun run() {
                animationsList.add(
                    YoYo.with(Techniques.ZoomOut).duration(duration)
                        .interpolate(AccelerateInterpolator())
                        .onEnd(object : AnimatorCallback {
                            override fun call(animator: Animator) {
                                view.setVisibility(View.INVISIBLE)
                                view.setEnabled(true)
                            }
                        }).playOn(view)
                )
            }
        })
    }

    /**
     * Follows the same pattern as the pulse, but with a fixed 1000 ms shake cycle that repeats
     * forever.
     */
    fun animateInfiniteShake(view: View, delay: Long) {
        view.post(object : Runnable {
            override fun run() {
                animationsList
                    .add(
                        YoYo
                            .with(Techniques.Shake)
                            .duration(1000)
                            .delay(delay)
                            .repeat(-1)
                            .interpolate(AccelerateInterpolator())
                            .playOn(view)
                    )
            }
        })
    }

    /**
     * Stops looping animations, then detaches this activity from the countdown before stopping it,
     * so the countdown keeps no listener pointing at a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearAnimations()

        (findViewById(R.id.countdown) as RCountdown).setListener(null)
        (findViewById(R.id.countdown) as RCountdown).stop()
    }

    /**
     * Each stop is wrapped on its own, so one throwing handle does not skip the rest. The list is
     * then emptied, and any errors are swallowed.
     */
    fun clearAnimations() {
        try {
            if (animationsList.size > 0) {
                for (yoyo in animationsList) {
                    try {
                        yoyo.stop()
                    } catch (ignored: Throwable) {
                    }
                }
            }
            animationsList.clear()
        } catch (ignored: Throwable) {
        }

    }

    /**
     * Runs only after Start is confirmed. The banner's listener does nothing except log load
     * failures with their error code.
     */
    private fun setupAds() {
        val request = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build()
        (findViewById(R.id.adView) as AdView).loadAd(request)

        (findViewById(R.id.adView) as AdView).adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                RLogger.v("onAdFailedToLoad " + errorCode)
            }

            override fun onAdClicked() {
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
            }
        }
    }

    /**
     * Builds the fixed question pool. Every entry passes 0 as its second argument, after the
     * title, followed by four strings that become answer1 to answer4.
     */
    private fun generateQuestions(): ArrayList<QuizzQuestion> {
        val questions = ArrayList<QuizzQuestion>()

        questions.add(
            QuizzQuestion(
                "Care este unul din \"motto-ul\" viitorului presedinte Corunt?",
                0,
                "Tu votezi, Romania castiga!",
                "Tu nu votezi, Veorica castiga!",
                "Tu votezi, eu votez!",
                "Tu nu votezi, eu castig!"
            )
        )
        questions.add(
            QuizzQuestion(
                "Ce va face Corunt ca sa creasca productivitatea?",
                0,
                "Va pune limita la internet",
                "Nimic",
                "Va vorbi cu Chuck Norris",
                "Va da lege sa nu mai existe mustata"
            )
        )
        questions.add(
            QuizzQuestion(
                "Care este unul din hashtag-urile folosite de Corunt?",
                0,
                "#EuCastigRomaniaCastiga",
                "#CoruntPentruPresedintie",
                "#MustataFaceDiferenta",
                "#CoruntCastigaAlegerile"
            )
        )
        questions.add(QuizzQuestion("Cine a creat personajul fuctiv Toma Corunt?", 0, "ROM", "Toma Corunt", "Gabriel", "Nimeni"))
        questions.add(
            QuizzQuestion(
                "Ai vrea sa fie presedinte Toma Corunt?",
                0,
                "DA!",
                "Raspuns gresit 1",
                "Raspuns gresit 2",
                "Raspuns gresit 3"
            )
        )
        questions.add(QuizzQuestion("Promiti ca mergi la vot?", 0, "DA!", "Raspuns gresit 1", "Raspuns gresit 2", "Raspuns gresit 3"))
        questions.add(QuizzQuestion("Cum se va numi ciociolata ROM in editie limitata?", 0, "VOT", "MOR", "TOMA", "LLP"))
        questions.add(QuizzQuestion("Care este prenumele real al lui Toma Corunt?", 0, "Gabriel", "Viorel", "Mihai", "Andrei"))
        questions.add(QuizzQuestion("Cand vor fi urmatoarele alegeri prezidentiale in Romania?", 0, "10 Noiembrie 2019", "17 Noiembrie 2019", "11 Noiembrie 2019", "1 Decembrie 2019"))
        questions.add(QuizzQuestion("Continua propozitia folosita de Corunt:\nEu castig, _______ castiga!", 0, "Romania", "toata lumea", "Ungaria", "soacra"))
        questions.add(QuizzQuestion("Continua propozitia folosita de Corunt:\nRomania a fost granarul Europei. A venit momentul sa devina _______ Europei?", 0, "lemnarul", "granara", "topul", "viitorul"))
        questions.add(QuizzQuestion("Cand se sarbatoreste ziua nationala a Romaniei?", 0, "1 Decembrie", "11 Mai", "24 Decembrie", "30 Noiembrie"))
        questions.add(QuizzQuestion("In cate judete este impartita Romania?", 0, "41 judete", "42 Judete", "40 Judete", "49 Judete"))
        questions.add(QuizzQuestion("Care culoare se afla langa hampa drapelului Romaniei?", 0, "Culoarea albastra", "Culoarea rosie", "Culoarea galbena", "Ce e o hampa?:))"))
        questions.add(QuizzQuestion("Cine a compus imnul Romaniei \"Desteapta-te, romane\"?", 0, "Andrei Muresanu", "Anton Pann", "Vasile Alecsandri", "Mihai Eminescu"))

        // The list has 15 entries, so a full run needs 15 correct answers within the 90-second
        // countdown.
        return questions
    }
}
