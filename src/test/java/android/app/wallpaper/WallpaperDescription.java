package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which
 * android-all 15 lacks, so WallpaperManager.getInstance would throw NoClassDefFoundError
 * (an upstream regression, robolectric issue 11520). Empty on purpose.
 */
public class WallpaperDescription {
}
