/*
 * Drives the Golakar Gallery entry as a user would, through Launcher's taps, and checks the
 * preview ring, the banner, the share and rate intents, and setting the shown image as wallpaper.
 * Each test starts from a fresh launch in start(). The preview is read back as the resource id its
 * drawable came from, and the wallpaper is compared with an image by the colour of its top-left
 * pixel.
 */
package com.dalteren.mom.wallappHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Native graphics mode gives decoded bitmaps and the stored wallpaper real pixels, so getPixel
 * comparisons mean something.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesActivityTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalteren.mom.wallappHD";

    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Launcher.launch("Golakar Gallery");
    }

    private int shown() {
        ImageView preview = activity.findViewById(R.id.backgroundPreview);
        return shadowOf(preview.getDrawable()).getCreatedFromResId();
    }

    private int colourOf(int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void startShowsIntroAndLoadsBanner() {
        assertEquals(R.drawable.image_intro, shown());
        RelativeLayout container = activity.findViewById(R.id.AdmobView);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(activity.getString(R.string.admob_banner), banner.getAdUnitId());
        // The stub keeps one shared SMART_BANNER instance, so identity is the check.
        assertSame(AdSize.SMART_BANNER, banner.getAdSize());
        // A kept request shows that loadAd was called.
        assertNotNull(banner.getLastRequest());
    }

    @Test
    public void nextMovesOnAndWrapsFromThanksToIntro() throws Exception {
        Launcher.tap(activity, "gotoNextImage");
        assertEquals(R.drawable.image_01, shown());
        ((ImagesActivity) activity).changePreviewImage(213);
        // The call above jumps to position 213, which holds image_thanks, the last image; so the
        // next tap must wrap to the intro at position 0.
        assertEquals(R.drawable.image_thanks, shown());
        Launcher.tap(activity, "gotoNextImage");
        assertEquals(R.drawable.image_intro, shown());
    }

    @Test
    public void previousWrapsFromIntroToThanksAndMovesBack() throws Exception {
        Launcher.tap(activity, "gotoPreviousImage");
        // Going back from the intro wraps to the last image, and one more step gives image_212,
        // just before it.
        assertEquals(R.drawable.image_thanks, shown());
        Launcher.tap(activity, "gotoPreviousImage");
        assertEquals(R.drawable.image_212, shown());
    }

    @Test
    public void shareOffersStoreLinkThroughChooser() throws Exception {
        Launcher.tap(activity, "share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Golakar Gallery Android app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title, a blank line, then the store link, matched exactly.
        assertEquals("Golakar Gallery App \n\n" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePage() throws Exception {
        Launcher.tap(activity, "rateapp");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE), view.getData());
    }

    @Test
    public void setAsWallpaperSetsShownImage() throws Exception {
        Launcher.tap(activity, "gotoNextImage");
        Launcher.tap(activity, "gotoNextImage");
        // Two steps from the intro the preview shows image_02; the tap waits for the thread that
        // sets the wallpaper and runs its result message, so the toast is already there.
        Launcher.tap(activity, "setAsWallpaper");
        assertEquals("Image Set as Wallpaper", ShadowToast.getTextOfLatestToast());
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(activity));
        int wallpaper = manager.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        assertEquals(colourOf(R.drawable.image_02), wallpaper);
        // Guards against the intro being set instead; it holds only while the two images differ at
        // that pixel.
        assertNotEquals(colourOf(R.drawable.image_intro), wallpaper);
    }

    /** A wallpaper service that refuses every image, answering 0 as WallpaperManager does on failure. */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap image, Rect visibleCropHint, boolean allowBackup, int which) {
            // Answering 0 leaves the background task's result at FAIL, so the handler gets message
            // 1 and the failure toast shows.
            return 0;
        }
    }

    /**
     * Config swaps in the refusing shadow for this test only.
     */
    @Test
    @Config(shadows = RefusingWallpaperManager.class)
    public void setAsWallpaperReportsFailure() throws Exception {
        Launcher.tap(activity, "setAsWallpaper");
        assertEquals("Opps !, can't do that right now", ShadowToast.getTextOfLatestToast());
        // A failed set leaves the preview where it was, so the next tap still moves from the intro
        // to image_01.
        Launcher.tap(activity, "gotoNextImage");
        assertEquals(R.drawable.image_01, shown());
    }
}
