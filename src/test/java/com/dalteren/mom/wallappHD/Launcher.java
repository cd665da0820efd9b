/*
 * Both launch and tap return only after the main looper is drained: launch once the activity is
 * built through resume, tap once the threads the click started are joined. That order lets results
 * posted from background threads, such as the wallpaper result or a consent answer, reach the
 * screen before a test or show reads it.
 */
package com.dalteren.mom.wallappHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part only: starts a launcher entry of the manifest as a device would, taps views by
 * id and prints what the screen shows after each step, saving a PNG of the window under target/.
 * Not run by mvn test; run it with mvn -q test -Dtest=Launcher [-Dentry=About] [-Dtaps=id,id,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity activity = launch(System.getProperty("entry", "Golakar Gallery"));
        show(activity, "start");
        // An unset property splits to one empty string, which the check below skips, as it does
        // empty items from doubled commas.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                tap(activity, tap);
                show(activity, tap);
            }
        }
    }

    /** Starts the MAIN/LAUNCHER entry with that label and lets its first messages run. */
    static Activity launch(String label) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : packageManager.queryIntentActivities(main, 0)) {
            // Labels are compared exactly and the first match is taken.
            if (entry.loadLabel(packageManager).toString().equals(label)) {
                main.setClassName(app, entry.activityInfo.name);
                Activity activity = Robolectric.buildActivity(
                        Class.forName(entry.activityInfo.name).asSubclass(Activity.class), main).setup().get();
                // Runs messages posted during start-up, such as the answers the consent stubs
                // post.
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        // Reached when no entry matches, as with a misspelled -Dentry.
        throw new IllegalArgumentException("No launcher entry labelled " + label);
    }

    /** Clicks the view with that id name, waits for the threads the click started, then runs the main looper. */
    static void tap(Activity activity, String idName) throws InterruptedException {
        // getIdentifier answers 0 for a name that is not an id of this package.
        View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        // A copy of the live threads before the click: any thread alive afterwards and not in it
        // counts as started by the click; one that already finished needs no wait.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        view.performClick();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Waits at most 10 seconds per thread; one still running then is left behind, and
                // its result may miss the idle below.
                thread.join(10000);
            }
        }
        // Only after the joins can this run the messages those threads sent to main-looper
        // handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, String step) throws Exception {
        System.out.println("== " + step);
        ImageView preview = activity.findViewById(R.id.backgroundPreview);
        if (preview != null) {
            int shown = shadowOf(preview.getDrawable()).getCreatedFromResId();
            System.out.println("image:   " + activity.getResources().getResourceEntryName(shown));
        }
        WebView browser = activity.findViewById(R.id.mybrowser);
        if (browser != null) {
            System.out.println("page:    " + shadowOf(browser).getLastLoadedUrl());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, as after a pick, so only one still showing is
        // printed.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("dialog:  " + shadowOf((AlertDialog) dialog).getTitle()
                    + " " + Arrays.toString(shadowOf((AlertDialog) dialog).getItems()));
        }
        System.out.println("toast:   " + ShadowToast.getTextOfLatestToast());
        // This takes the intent off the queue, so each started activity is printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + started.getAction() + " " + started.toUri(0) + (inner == null ? "" : " around " + inner.toUri(0)));
        }
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has not been laid out to a non-zero size.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // target/ must already exist under the working directory; a step name used twice
        // overwrites its earlier picture.
        try (OutputStream out = new FileOutputStream("target/launcher-" + step + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
