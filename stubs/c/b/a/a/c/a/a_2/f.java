// Stand-in for the sign-in result read from the sign-in screen's reply (obfuscated name): it is
// signed in when the reply carries an account.
package c.b.a.a.c.a.a_2;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class f {

    private final boolean signedIn;

    private f(boolean signedIn) {
        this.signedIn = signedIn;
    }

    /** Reads the reply of the sign-in screen; a cancelled one has no data. */
    public static f a(Intent data) {
        return new f(data != null && data.hasExtra(GoogleSignIn.EXTRA_ACCOUNT));
    }

    /** Whether the reply reports a signed-in account. */
    public boolean b() {
        return signedIn;
    }
}
