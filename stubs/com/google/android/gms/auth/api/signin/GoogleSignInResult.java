// Stand-in for the sign-in result read from the sign-in screen's reply: it is signed in when the
// reply carries an account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final boolean signedIn;

    GoogleSignInResult(boolean signedIn) {
        this.signedIn = signedIn;
    }

    /** Whether the reply reports a signed-in account. */
    public boolean isSuccess() {
        return signedIn;
    }
}
