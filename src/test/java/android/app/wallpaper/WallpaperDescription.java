// Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, absent on sdk 35: an empty
// class on the test class path lets WallpaperManager load.
package android.app.wallpaper;

public class WallpaperDescription {
}
