// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (play-services-auth): the real one
// passes the sign-in on to the Google Play services app, which cannot be had here. This one signs in the one local
// account, user@localhost, at once: it puts the account on the device, grants the scopes the app asked for, keeps the
// account where GoogleSignIn.getLastSignedInAccount reads it and returns it to the caller as the real one does. It
// never signs in any other account.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class SignInHubActivity extends Activity {

    /** The one account this stand-in signs in. */
    public static final String LOCAL_ACCOUNT = "user@localhost";
    public static final String ACCOUNT_TYPE = "com.google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("config");
        SignInConfiguration config = bundle == null ? null : (SignInConfiguration) bundle.getParcelable("config");
        Intent data = new Intent();
        if (config == null) {
            data.putExtra("googleSignInStatus", new Status(CommonStatusCodes.DEVELOPER_ERROR));
            setResult(RESULT_CANCELED, data);
            finish();
            return;
        }
        GoogleSignInOptions options = config.zzm();
        Account account = new Account(LOCAL_ACCOUNT, ACCOUNT_TYPE);
        AccountManager accounts = AccountManager.get(this);
        if (!Arrays.asList(accounts.getAccountsByType(ACCOUNT_TYPE)).contains(account)) {
            accounts.addAccountExplicitly(account, null, null);
        }
        GoogleSignInAccount signedIn;
        try {
            JSONArray scopes = new JSONArray();
            for (Scope scope : options.getScopes()) {
                scopes.put(scope.getScopeUri());
            }
            JSONObject json = new JSONObject();
            json.put("id", "100000000000000000001");
            json.put("email", LOCAL_ACCOUNT);
            json.put("displayName", "user");
            json.put("givenName", "user");
            json.put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            json.put("obfuscatedIdentifier", "local-" + LOCAL_ACCOUNT);
            json.put("grantedScopes", scopes);
            signedIn = GoogleSignInAccount.zaa(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        zzp.zzd(this).zzc(options, signedIn);
        data.putExtra("googleSignInAccount", signedIn);
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        setResult(RESULT_OK, data);
        finish();
    }
}
