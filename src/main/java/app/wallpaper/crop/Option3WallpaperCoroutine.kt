/*
 * Passes the cropped bitmap straight to WallpaperManager.setBitmap, with no helper in between. It
 * then reports on the main thread: an ad prompt, an event log and the raw-image message on
 * success, or an error message on any Exception. Both paths hide the loading view.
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

suspend fun Option3WallpaperCoroutine(
    wallpaperManager: WallpaperManager,
    croppedImage: Bitmap?,
    activity: ActivitySetWallpaper
) {
    try {
        // setBitmap can throw IOException, which lands in the catch below. Running under the IO
        // dispatcher keeps this blocking call off the main thread.
        wallpaperManager.setBitmap(croppedImage)
        withContext(Dispatchers.Main) {
            PremiumAdPrompts.showAdOnHappyMoment(activity)
            PremiumAdPrompts.logEvent("wallpaper_set")
            activity.showMessage(
                activity.getString(R.string.raw_image_set)
            )
            activity.binding.loadingView.visibility =
                View.GONE
        }
    } catch (e: Exception) {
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
