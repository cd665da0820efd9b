/*
 * Stand-in for an ad request of Google's mobile ad SDK, which no registry here serves. It carries
 * nothing: the stand-in AdView only keeps it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
