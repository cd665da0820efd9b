package android.app.wallpaper;

/**
 * Host set-up, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class,
 * which android-all 15 lacks; without it the first use of WallpaperManager fails to link.
 */
public final class WallpaperDescription {
}
