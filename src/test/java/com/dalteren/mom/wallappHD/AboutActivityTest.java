/*
 * Checks the About launcher entry: that it shows the bundled about page, and how its consent
 * lookup acts for an unknown status inside and outside the EEA and for a status already stored.
 * The consent store is the stub's singleton over SharedPreferences, so a test sets it up through
 * consent() before launching. Launching twice shows whether the first launch left a stored status
 * that keeps the form from coming back.
 */
package com.dalteren.mom.wallappHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The last thing the consent lookup of the about page logged. */
    private static String lastConsentLog() {
        // The tag must match the activity's exactly, trailing spaces included; with nothing logged
        // under it, get(-1) throws.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("MainActivity ----- : ");
        return items.get(items.size() - 1).msg;
    }

    private static ConsentInformation consent() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsBundledPage() throws Exception {
        Activity about = Launcher.launch("About");
        WebView browser = about.findViewById(R.id.mybrowser);
        assertEquals("file:///android_asset/about/index.html", shadowOf(browser).getLastLoadedUrl());
        try (InputStream page = about.getAssets().open("about/index.html")) {
            assertTrue(page.read() > 0);
        }
    }

    @Test
    public void unknownInEeaOpensFormAndStoresChoice() throws Exception {
        Launcher.launch("About");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertArrayEquals(new CharSequence[] {"Personalized ads", "Non-personalized ads"}, shadowOf(form).getItems());
        // Index 1 is Non-personalized ads, by the item order asserted above.
        shadowOf(form).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        Launcher.launch("About");
        // Still one: the stored NON_PERSONALIZED kept the second launch from opening the form.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("NON_PERSONALIZED", lastConsentLog());
    }

    @Test
    public void unknownOutsideEeaStoresPersonalized() throws Exception {
        consent().setRequestLocationInEeaOrUnknown(false);
        Launcher.launch("About");
        // Back in the EEA, the second launch opens no form only if the first one stored a status.
        consent().setRequestLocationInEeaOrUnknown(true);
        Launcher.launch("About");
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("PERSONALIZED", lastConsentLog());
    }

    @Test
    public void storedStatusIsKeptWithoutForm() throws Exception {
        consent().setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Launcher.launch("About");
        Launcher.launch("About");
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("NON_PERSONALIZED", lastConsentLog());
    }
}
