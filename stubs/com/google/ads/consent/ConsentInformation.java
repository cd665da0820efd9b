/*
 * Stand-in for the consent store of Google's consent SDK, which no registry here serves. The status
 * is kept in the app's SharedPreferences and starts UNKNOWN; a lookup answers on the main thread
 * with the stored status. With no location service here the request location is unknown, so it
 * counts as in the EEA unless a test says otherwise.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String KEY = "consent_status";
    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences preferences;
    private boolean requestLocationInEeaOrUnknown = true;

    private ConsentInformation(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher id given");
                } else {
                    listener.onConsentInfoUpdated(
                            ConsentStatus.valueOf(preferences.getString(KEY, ConsentStatus.UNKNOWN.name())));
                }
            }
        });
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(KEY, consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    /** Where the device is, for tests: there is no location service here to ask. */
    public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        this.requestLocationInEeaOrUnknown = inEeaOrUnknown;
    }
}
