/*
 * Gives each screen a sign-in chain that goes from Google Play Games to Firebase, plus two dialogs
 * built on it. onCreate hands the application context to RUtils first. startLogInActivity opens
 * the Google sign-in screen, and onActivityResult turns the chosen account into a Firebase
 * credential. It then records the player in FirebaseUtils and calls onSuccessfullyLoggedIn, while
 * a failure at either step calls onLoginFailed. The three on… hooks only log here, so subclasses
 * override them to react, and the dialogs either start sign-in or close the screen.
 */
package com.quaralia.tomacoruntpresedinte.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kalert.KAlertDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.quaralia.tomacoruntpresedinte.FirebaseUtils;
import com.quaralia.tomacoruntpresedinte.utils.RLogger;
import com.quaralia.tomacoruntpresedinte.utils.RUtils;

/**
 * Every screen's base: sign-in with Google Play Games, then Firebase, and the dialogs around it.
 */
public class GameServicesBaseActivity extends AppCompatActivity {
    /**
     * Tags the sign-in request so onActivityResult can tell its result apart from other results.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs as every screen is created and sets appContext, which RNetwork, RSharedPrefs and
        // AdsManager read.
        RUtils.init(getApplicationContext());
    }

    /**
     * A player counts as signed in only when a Firebase user exists; a Google account left over
     * after a Firebase failure does not count.
     */
    public boolean isSignedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public void startLogInActivity() {
        startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) return;
        final OnFailureListener failed = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to the hook.
                onLoginFailed(String.valueOf(e.getMessage()));
            }
        };
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(final GoogleSignInAccount account) {
                // This hook fires before Firebase is asked, so a Firebase failure can still follow
                // it.
                onSignedInGooglePlayServices();
                // Trades the account's server auth code for a Play Games credential, and the same
                // failure listener serves both steps.
                FirebaseAuth.getInstance().signInWithCredential(PlayGamesAuthProvider.getCredential(account.getServerAuthCode()))
                        .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult result) {
                                // Both fields are written before onSuccessfullyLoggedIn runs, so
                                // overrides can read them.
                                FirebaseUtils.UID = result.getUser().getUid();
                                FirebaseUtils.name = account.getDisplayName();
                                onSuccessfullyLoggedIn();
                            }
                        }).addOnFailureListener(failed);
            }
        }).addOnFailureListener(failed);
    }

    public void onSignedInGooglePlayServices() {
        RLogger.v("onSignedInGooglePlayServices");
    }

    public void onSuccessfullyLoggedIn() {
        RLogger.v("onSuccessfullyLoggedIn " + FirebaseUtils.UID);
    }

    public void onLoginFailed(String message) {
        RLogger.v("onLoginFailed " + message);
    }

    public void showMustLoginDialog() {
        // Confirming dismisses the dialog and opens sign-in, while cancelling the dialog closes
        // the whole screen instead of leaving it open signed out.
        KAlertDialog dialog = new KAlertDialog(this, 3);
        dialog.setTitleText("Autentificare");
        dialog.setContentText("Trebuie sa te autentifici pentru a vedea clasamentul.");
        dialog.setConfirmText("Autentificare");
        dialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog kAlertDialog) {
                kAlertDialog.dismissWithAnimation();
                startLogInActivity();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    public void showNoInternetConnection() {
        // The dialog can't be cancelled, so its OK button is the only way out, and OK always
        // closes the screen.
        KAlertDialog dialog = new KAlertDialog(this, 1);
        dialog.setTitleText("Fara internet");
        dialog.setContentText("Nu exista conexiune la internet.");
        dialog.setConfirmText("OK");
        dialog.setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog kAlertDialog) {
                kAlertDialog.dismissWithAnimation();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
