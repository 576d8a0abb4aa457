// Stand-in for the sign-in result read from the sign-in screen's reply (obfuscated name): it is
// signed in when the reply carries an account, which then becomes the last signed-in account.
package c.b.a.a.c.a.a_2;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class f {

    private final GoogleSignInAccount account;

    private f(GoogleSignInAccount account) {
        this.account = account;
    }

    /** Reads the reply of the sign-in screen; a cancelled one has no data. */
    public static f a(Intent data) {
        String name = data == null ? null : data.getStringExtra(GoogleSignIn.EXTRA_ACCOUNT);
        GoogleSignInAccount account = name == null ? null : new GoogleSignInAccount(name);
        if (account != null) GoogleSignIn.signedIn = account;
        return new f(account);
    }

    /** Whether the reply reports a signed-in account. */
    public boolean b() {
        return account != null;
    }
}
