// Stand-in for the Google sign-in options; l is the games sign-in with its one scope.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions l = new GoogleSignInOptions();

    public String[] getScopeArray() {
        return new String[] {"games"};
    }
}
