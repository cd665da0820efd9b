/*
 * Shows a bundled HTML page from the app's assets in a WebView and, in the same onCreate, asks the
 * ads consent library for the user's consent status. The status arrives later in a listener:
 * PERSONALIZED and NON_PERSONALIZED are stored back as they are, while UNKNOWN leads either to a
 * consent form or to storing PERSONALIZED. The form is built with its own listener whose load
 * callback calls showform, so the form is displayed only once it has finished loading. The form
 * field is the state shared between the builder inside the callback and showform.
 */
package com.dalteren.mom.wallappHD;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class AboutActivity extends Activity {

    private static final String TAG = "MainActivity ----- : ";
    WebView myBrowser;

    /**
     * Assigned only inside the UNKNOWN branch of the consent callback and null until then, which
     * is why showform checks it.
     */
    ConsentForm form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_page);

        myBrowser = this.findViewById(R.id.mybrowser);
        myBrowser.loadUrl("file:///android_asset/about/index.html");


        ConsentInformation consentInformation = ConsentInformation.getInstance(AboutActivity.this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The request is asynchronous: onCreate returns first, and exactly one of the two listener
        // methods runs later with the result.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d(TAG, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        ConsentInformation.getInstance(AboutActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");

                        ConsentInformation.getInstance(AboutActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");
                        // True both for a request location in the EEA and for one the library
                        // cannot place, so either case gets the consent form. Any other location
                        // takes the else branch and stores PERSONALIZED without asking.
                        if (ConsentInformation.getInstance(AboutActivity.this).isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL("https://privacy-policy.example/accueil");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // Offering both the personalized and the non-personalized option makes
                            // the form present both choices. build only creates the form, and
                            // nothing appears until load completes.
                            form = new ConsentForm.Builder(AboutActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d(TAG, "onConsentFormLoaded");
                                            // Showing is deferred to this callback so the form is
                                            // never displayed before its content has loaded.
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d(TAG, "onConsentFormOpened");
                                            // Consent form was displayed.
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d(TAG, "onConsentFormClosed");

                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.d(TAG, "onConsentFormError");
                                            Log.d(TAG, errorDescription);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            // Starts loading the form. Display happens later, in
                            // onConsentFormLoaded through showform.
                            form.load();
                        } else {
                            // Outside the EEA: default to personalized ads
                            Log.d(TAG, "PERSONALIZED else");
                            ConsentInformation.getInstance(AboutActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d(TAG, "onFailedToUpdateConsentInfo");
                // On failure no status is stored, so whatever status the library already held
                // stays in place.
                Log.d(TAG, errorDescription);
            }
        });


    }

    private void showform() {
        // Guards the case where the UNKNOWN branch never built a form.
        if (form != null) {
            Log.d(TAG, "show ok");
            form.show();
        }
    }
}
