// Stand-in for Google Sign-In. The sign-in screen is an intent that nothing here shows; answering
// it as a player keeps that account and replies with its name in EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "account";

    /** The account of the last sign-in, null when signed out. */
    public static GoogleSignInAccount signedIn;

    /**
     * What the sign-in screen does when the player signs in as name: it keeps the account and
     * replies with it.
     */
    public static Intent answer(String name) {
        signedIn = new GoogleSignInAccount(name);
        return new Intent().putExtra(EXTRA_ACCOUNT, name);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, String... scopes) {
        // Scopes are ignored here, so any kept account has them, where the real check looks at
        // each granted scope.
        return account != null;
    }

    public static Client getClient(Activity activity, GoogleSignInOptions options) {
        return new Client();
    }

    /** The sign-in client. */
    public static class Client {

        public Intent getSignInIntent() {
            return new Intent(ACTION_SIGN_IN);
        }

        /** Signs in again without a screen, which only works while an account is kept. */
        public Task<GoogleSignInAccount> silentSignIn() {
            return signedIn != null ? Task.done(signedIn) : Task.failed(new IllegalStateException("sign in required"));
        }

        /** Signs out. */
        public Task<Void> signOut() {
            signedIn = null;
            return Task.done(null);
        }
    }
}
