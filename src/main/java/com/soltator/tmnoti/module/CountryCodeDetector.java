/*
 * Keeps an upper-cased country code in shared preferences. Construction stores the default
 * locale's country, and a network lookup can later overwrite it with a two-character code from a
 * JSON response. Reads return the stored value.
 */
package com.soltator.tmnoti.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeDetector {

    private Context mContext;

    //region Constructor
    public CountryCodeDetector(Context context) {
        this.mContext = context;
        // Runs on every construction, so a code saved earlier by the lookup is replaced whenever
        // the locale's country is non-empty.
        setDefaultCountryCode();
    }
    //endregion

    //region Country Code Detect
    private void setDefaultCountryCode() {
        String countryCode = getCountryCodeByLocale();
        if (!TextUtils.isEmpty(countryCode)) save(countryCode);
    }

    private String getCountryCodeBySimOperator() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getSimCountryIso() : null;
    }

    private String getCountryCodeByLocale() {
        return Locale.getDefault().getCountry();
    }

    private void save(String countryCode) {
        SharedPreferences.Editor editor = Utils.getSharedPreferences(mContext).edit();
        // Stored upper-cased, so a saved "us" reads back as "US".
        editor.putString(mContext.getString(R.string.tmnoti_sp_key_country_code), countryCode.toUpperCase());
        editor.apply();
    }

    public String getCountryCode() {
        // Returns an empty string until something has been saved.
        return Utils.getSharedPreferences(mContext).getString(mContext.getString(R.string.tmnoti_sp_key_country_code), "");
    }
    //endregion

    //region Fetch
    public void fetchCountryCodeByIp() throws IOException, JSONException {
        // The lookup URL can be overridden by a system property. This is blocking network I/O, so
        // it must not run on the main thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("albummanager.ip_lookup_url", "http://ip-api.com/json")).openConnection();
        // Connect and read each time out after 20 000 ms, and a timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(20 * 1000);
        connection.setReadTimeout(20 * 1000);
        try {
            int responseCode = connection.getResponseCode();
            // Any status other than 200 saves nothing and returns normally.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                String response = Utils.readStringFromInputStream(connection.getInputStream());
                connection.disconnect();
                JSONObject jsonObject = new JSONObject(response);
                // A missing key throws JSONException out of the method. Only exactly two-character
                // values are saved.
                String cc = jsonObject.getString(mContext.getString(R.string.tmnoti_json_key_country_code));
                if (cc != null && cc.length() == 2) save(cc);
            }
        } finally {
            connection.disconnect();
        }
    }
    //endregion
}
