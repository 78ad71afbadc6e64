package util

import android.app.WallpaperManager
import android.graphics.Bitmap

object WallpaperUtils {
    /** Sets the bitmap on the lock screen only. */
    fun setWallpaperBitmap(wallpaperManager: WallpaperManager, bitmap: Bitmap?) {
        // A null crop hint uses the whole bitmap; true allows the wallpaper to be backed up.
        wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
    }
}
