// Stand-in for a class of Android SDK 36. Robolectric 4.18.1's ShadowWallpaperManager names it in
// its methods, and android-all 15 (SDK 35) lacks it, so WallpaperManager could not load under
// Robolectric. Nothing on SDK 35 uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
