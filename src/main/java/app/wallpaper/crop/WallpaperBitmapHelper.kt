package app.wallpaper.crop

import android.app.WallpaperManager
import android.graphics.Bitmap

object WallpaperBitmapHelper {
    /** Sets the bitmap on the home screen only. */
    fun applyWallpaper(wallpaperManager: WallpaperManager, bitmap: Bitmap?) {
        // A null crop hint uses the whole bitmap; true allows backup.
        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
    }
}
