/*
 * Applies the cropped bitmap as the wallpaper through WallpaperBitmapHelper, then reports the
 * outcome on the main thread. On success it shows an ad prompt, logs a "wallpaper_set" event and
 * shows a confirmation. On any Exception it prints the trace and shows an error message instead.
 * Both paths hide the loading view that the click listener made visible.
 */
package app.wallpaper.crop

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.view.View
import app.lifecycle.PremiumAdPrompts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dalrevio.R
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper
import util.showMessage

suspend fun Option1WallpaperCoroutine(
    wallpaperManager: WallpaperManager,
    croppedImage: Bitmap?,
    activity: ActivitySetWallpaper
) {
    try {
        WallpaperBitmapHelper.applyWallpaper(
            wallpaperManager,
            croppedImage
        )
        // The listener runs this on the IO dispatcher, so view and message work must switch to the
        // main thread here.
        withContext(Dispatchers.Main) {
            PremiumAdPrompts.showAdOnHappyMoment(activity)
            PremiumAdPrompts.logEvent("wallpaper_set")
            activity.showMessage(
                activity.getString(R.string.wallpaper_set)
            )
            activity.binding.loadingView.visibility =
                View.GONE
        }
    } catch (e: Exception) {
        // The trace is only printed; the user sees just the generic error string below.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            activity.showMessage(
                activity.getString(R.string.error_occurred)
            )
            activity.binding.loadingView.visibility =
                View.GONE
        }
    }
}
