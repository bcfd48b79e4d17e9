// Stand-in for Android 16's WallpaperDescription (not in the SDK 35 android-all): Robolectric's
// ShadowWallpaperManager names it in its Android 16 methods, so without it WallpaperManager cannot
// load on SDK 35.
package android.app.wallpaper;

/**
 * Needs no members: the class only has to resolve for ShadowWallpaperManager to load.
 */
public final class WallpaperDescription {
}
