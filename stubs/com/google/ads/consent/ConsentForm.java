/*
 * Stand-in for the consent form of Google's consent SDK, which no registry here serves. It loads
 * nothing: load() reports loaded on the main thread, and show() opens a plain dialog with the ad
 * options the builder enabled. The option picked is stored in ConsentInformation and reported.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        final List<ConsentStatus> options = new ArrayList<ConsentStatus>();
        List<String> labels = new ArrayList<String>();
        if (builder.personalizedAdsOption) {
            options.add(ConsentStatus.PERSONALIZED);
            labels.add("Personalized ads");
        }
        if (builder.nonPersonalizedAdsOption) {
            options.add(ConsentStatus.NON_PERSONALIZED);
            labels.add("Non-personalized ads");
        }
        new AlertDialog.Builder(builder.context)
                .setTitle("Ads consent, see " + builder.privacyUrl)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentStatus picked = options.get(which);
                        ConsentInformation.getInstance(builder.context).setConsentStatus(picked);
                        // The ad-free flag is always false here, as this builder has no ad-free
                        // option; the SDK's form reports the user's ad-free choice through it.
                        builder.listener.onConsentFormClosed(picked, false);
                    }
                })
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
