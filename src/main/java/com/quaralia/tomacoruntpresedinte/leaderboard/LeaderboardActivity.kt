/*
 * Shows a leaderboard screen for the id passed by showLeaderboard. onCreate stops with a
 * no-internet screen when offline; otherwise it either proceeds at once if already signed in or
 * asks the user to log in. onSuccessfullyLoggedIn is the single path into the real work: it wires
 * the share button, then runs loadLeaderboard and loadAd. loadLeaderboard fetches up to 100 scores
 * from Firestore, maps and sorts them, and only then swaps the progress bar for the list and
 * reveals the share button.
 */
package com.quaralia.tomacoruntpresedinte.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.tomacoruntpresedinte.FirebaseUtils
import com.quaralia.tomacoruntpresedinte.R
import com.quaralia.tomacoruntpresedinte.base.GameServicesBaseActivity
import com.quaralia.tomacoruntpresedinte.utils.RLogger
import com.quaralia.tomacoruntpresedinte.utils.RMetrics
import com.quaralia.tomacoruntpresedinte.utils.RNetwork
import com.quaralia.tomacoruntpresedinte.utils.RUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import kotlinx.android.synthetic.main.activity_leaderboard.*

class LeaderboardActivity : GameServicesBaseActivity() {
    // Firestore handle used by loadLeaderboard.
    val db = FirebaseFirestore.getInstance()
    // Name of the Firestore subcollection holding this leaderboard's scores; must be set before
    // loadLeaderboard runs.
    var leaderboardId = ""

    companion object {
        /**
         * The extra key must match the one read in onCreate.
         */
        fun showLeaderboard(context: Context, leaderBoardId: String) {
            val intent = Intent(context, LeaderboardActivity::class.java)
            intent.putExtra("leaderboardid", leaderBoardId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaderboard)
        // Read before the network check, so the id is set even on the offline path.
        leaderboardId = intent.getStringExtra("leaderboardid")
        // Offline means neither the login prompt nor the query is attempted.
        if (!RNetwork.isNetworkAvailable()) {
            showNoInternetConnection()
            return
        }
        // isSignedIn comes from the base activity and picks between loading now or prompting.
        if (isSignedIn) {
            onSuccessfullyLoggedIn()
        } else {
            showMustLoginDialog()
        }
    }

    // A failed login shows the same must-login dialog as an unsigned start.
    override fun onLoginFailed(message: String) {
        super.onLoginFailed(message)
        showMustLoginDialog()
    }

    // Because this override is also called from onCreate, the share listener and both loads happen
    // once per successful login.
    override fun onSuccessfullyLoggedIn() {
        super.onSuccessfullyLoggedIn()
        // Shares a screenshot of share_layout together with a store link built from this app's
        // packageName.
        share_view.setOnClickListener {
            RUtils.shareBitmap(
                this,
                "https://play.google.com/store/apps/details?id=$packageName",
                RUtils.makeScreenShot(share_layout)
            )
        }
        loadLeaderboard()
        loadAd()
    }

    // Only a load failure is acted on, by logging its error code; the other ad callbacks do
    // nothing.
    private fun loadAd() {

        val adRequest =
            AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                RLogger.v("onAdFailedToLoad $errorCode")
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }

            override fun onAdLoaded() {
            }

            override fun onAdClicked() {
            }

        }

    }

    private fun loadLeaderboard() {
        progressBar.visibility = View.VISIBLE
        val listToReturn = ArrayList<LeaderboardScore>()
        // Reads leaderboard/levelprogress/<leaderboardId>, ascending by bestTime, so the 100
        // fastest times come back first.
        val query = db.collection("leaderboard")
            .document("levelprogress")
            .collection(leaderboardId)
            .orderBy("bestTime")
            .limit(100)

        // Source.SERVER skips the local cache, so an offline device ends in the failure listener
        // instead of showing stale scores.
        query.get(Source.SERVER).addOnSuccessListener { documents ->

            try {
                if (!documents.isEmpty) {
                    for (document in documents.documents) {
                        // Documents that do not map are dropped, so the displayed ranks follow
                        // list positions, not the document order.
                        val score = FirebaseUtils.fromMapToLeaderboardScore(document.data)
                        if (score != null) {
                            listToReturn.add(score)
                        }
                    }
                }
                // The mapped list is ordered again by FirebaseUtils.sortList before display.
                FirebaseUtils.sortList(listToReturn)
                recyclerView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                recyclerView.addItemDecoration(
                    LinearTopSpaceItemDecoration(
                        RMetrics.dpToPx(
                            6F
                        ), true
                    )
                )
                recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                recyclerView.adapter = LeaderboardAdapter(listToReturn, LayoutInflater.from(this))
                share_view.visibility = View.VISIBLE
            } catch (e: Throwable) {
                RLogger.printException(e, "leaderboard")
            }

        }.addOnFailureListener {
            // Failure and cancellation both end on the no-internet screen.
            showNoInternetConnection()
        }.addOnCanceledListener {
            showNoInternetConnection()
        }
    }

}
