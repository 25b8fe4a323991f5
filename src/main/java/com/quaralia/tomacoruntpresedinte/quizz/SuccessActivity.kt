/*
 * Shows the result screen after a game round and submits the round's time to a Firestore
 * leaderboard when it beats the best time stored on the device. showSuccessActivity writes the
 * intent extras that inited reads back, so both sides must use the same companion keys.
 * pushToLeaderboard runs on creation and again after each sign-in callback, because the first
 * attempt does nothing while the user is signed out. The local best is saved only after the
 * Firestore write succeeds, so a failed write is tried again on the next call.
 */
package com.quaralia.tomacoruntpresedinte.quizz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quaralia.tomacoruntpresedinte.FirebaseUtils
import com.quaralia.tomacoruntpresedinte.R
import com.quaralia.tomacoruntpresedinte.base.GameServicesBaseActivity
import com.quaralia.tomacoruntpresedinte.joc1.Joc1Activity
import com.quaralia.tomacoruntpresedinte.leaderboard.LeaderboardActivity
import com.quaralia.tomacoruntpresedinte.leaderboard.LeaderboardScore
import com.quaralia.tomacoruntpresedinte.utils.RClickUtils
import com.quaralia.tomacoruntpresedinte.utils.RLogger
import com.quaralia.tomacoruntpresedinte.utils.RProperties
import com.quaralia.tomacoruntpresedinte.utils.RSharedPrefs
import com.quaralia.tomacoruntpresedinte.utils.RUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class SuccessActivity : GameServicesBaseActivity(), View.OnClickListener {
    private var correctAnswers = 0
    private var leaderBoard: String? = null
    private var shareText: String? = null
    private var milliseconds: Long = 0
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        inited()
    }

    private fun inited() {
        correctAnswers = intent.getIntExtra(CORRECT_ANSWERS, 0)
        leaderBoard = intent.getStringExtra(TYPE)
        title = intent.getStringExtra(TITLE)
        shareText = intent.getStringExtra(SHARE)
        // Defaults to 60 when the extra is missing, and 60 is below the 2000 ms floor in
        // pushToLeaderboard, so nothing is submitted in that case.
        milliseconds = intent.getLongExtra(MILLISECONDS, 60)
        findViewById<View>(R.id.home_fab).setOnClickListener(this)
        findViewById<View>(R.id.share_fab).setOnClickListener(this)
        findViewById<View>(R.id.home_btn).setOnClickListener(this)
        findViewById<View>(R.id.ranking_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.felicitari_textView).typeface = RProperties.comfortAaBold
        findViewById<TextView>(R.id.status_textView).typeface = RProperties.comfortAaBold
        findViewById<TextView>(R.id.status_textView).text = title
        pushToLeaderboard()
    }

    override fun onSignedInGooglePlayServices() {
        super.onSignedInGooglePlayServices()
        pushToLeaderboard()
    }

    override fun onSuccessfullyLoggedIn() {
        super.onSuccessfullyLoggedIn()
        pushToLeaderboard()
    }

    private fun pushToLeaderboard() {
        // The best time is stored under the leaderboard id, and lower is better. The default of
        // 999999999999 ms lets any first time count as a new best.
        val best = RSharedPrefs.getInstance().getLong(leaderBoard, 999999999999L)
        // A time of 1500 ms is skipped, while 45000 ms against a stored 50000 ms is submitted.
        if (milliseconds < best && isSignedIn && milliseconds > 2000) {
            // Each user has one document, named by their uid, inside the subcollection for this
            // leaderboard. Calling set replaces that user's earlier entry.
            val dbRef = FirebaseFirestore.getInstance().collection("leaderboard").document("levelprogress").collection(leaderBoard!!)
            dbRef.document(FirebaseAuth.getInstance().currentUser!!.uid).set(FirebaseUtils.fromLeaderboardItemToMap(LeaderboardScore(FirebaseUtils.UID, FirebaseUtils.name, milliseconds))).addOnSuccessListener {
                // The new best is stored only here, so later calls keep retrying until a write
                // succeeds.
                RSharedPrefs.getInstance().putLong(leaderBoard, milliseconds)
                RLogger.v("Android", "onSuccess")
            }.addOnFailureListener { e -> RLogger.v("Android", "onFailed" + e.message) }.addOnCanceledListener { RLogger.v("Android", "onCanceled") }
        }
    }

    override fun onClick(view: View) {
        // A click is dropped when RClickUtils.allowClick(150) returns false, before any branch
        // runs.
        if (!RClickUtils.allowClick(150)) {
            return
        }
        when (view.id) {
            R.id.home_fab -> finish()
            R.id.ranking_btn -> if (isSignedIn) {
                LeaderboardActivity.showLeaderboard(this@SuccessActivity, leaderBoard!!)
            } else {
                startLogInActivity()
            }
            R.id.home_btn -> {
                // For "intrebari" or "joc1" a new round of that game starts. For any other id the
                // screen just closes.
                if (leaderBoard == "intrebari") {
                    startActivity(Intent(this@SuccessActivity, QuizzActivity::class.java))
                } else if (leaderBoard == "joc1") {
                    startActivity(Intent(this@SuccessActivity, Joc1Activity::class.java))
                }
                finish()
            }
            // Shares a screenshot of share_layout together with the share text passed in by the
            // caller.
            R.id.share_fab -> RUtils.shareBitmap(this@SuccessActivity, shareText, RUtils.makeScreenShot(findViewById<View>(R.id.share_layout)))
        }
    }

    companion object {
        const val CORRECT_ANSWERS = "CORRECT_ANSWERS"
        private const val TYPE = "TYPE"
        private const val QUESTIONS = "QUESTIONS"
        /**
         * The key string differs from the constant's name, but both writer and reader use this
         * constant, so they stay matched.
         */
        private const val MILLISECONDS = "SECONDS"
        private const val TITLE = "title"
        private const val SHARE = "share"

        fun showSuccessActivity(context: Context, title: String, share: String, leaderBoardId: String, correctAnswers: Int, milliseconds: Long) {
            val intent = Intent(context, SuccessActivity::class.java)
            intent.putExtra(CORRECT_ANSWERS, correctAnswers)
            intent.putExtra(TITLE, title)
            intent.putExtra(SHARE, share)
            intent.putExtra(TYPE, leaderBoardId)
            intent.putExtra(MILLISECONDS, milliseconds)
            context.startActivity(intent)
        }
    }
}
