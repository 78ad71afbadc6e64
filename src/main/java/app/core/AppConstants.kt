package app.core

/**
 * WallpaperApi swaps the DEFAULT_VALUE prefix for the configured apiHost.
 */
object AppConstants {
    /** The API host that the LINK_ constants name. */
    const val DEFAULT_VALUE = "https://wallpaper-api.example/"
}
