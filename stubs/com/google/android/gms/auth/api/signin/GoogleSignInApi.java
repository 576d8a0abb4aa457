// Stand-in for the sign-in API: it reads the reply of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    /** Reads the reply of the sign-in screen; a cancelled one has no data. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data != null && data.hasExtra(GoogleSignIn.EXTRA_ACCOUNT));
    }
}
