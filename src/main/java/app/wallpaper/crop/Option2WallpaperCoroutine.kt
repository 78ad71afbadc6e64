/*
 * Sets the cropped bitmap through WallpaperUtils and reports the result, using a lock-screen
 * success message. The error path suspends on the main dispatcher until its message is shown. The
 * success path hands its UI work to a separate coroutine, so that work can still be pending when
 * this function returns. Both paths hide the loading view.
 */
package app.wallpaper.crop

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lifecycle.PremiumAdPrompts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.dalrevio.R
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper
import util.WallpaperUtils
import util.showMessage

suspend fun Option2WallpaperCoroutine(wallpaperManager: WallpaperManager, croppedImage: Bitmap?, activity: ActivitySetWallpaper) {
    try {
        WallpaperUtils.setWallpaperBitmap(
            wallpaperManager,
            croppedImage
        )
        // Success UI is launched on the activity's scope rather than awaited
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Because this block belongs to the activity's lifecycle scope, it is cancelled if the
            // activity is destroyed before it runs.
            PremiumAdPrompts.showAdOnHappyMoment(activity)
            PremiumAdPrompts.logEvent(
                "wallpaper_set"
            )
            activity.showMessage(
                activity.getString(R.string.lockscreen_wallpaper_set)
            )
            activity.binding.loadingView.visibility =
                View.GONE
        }
    } catch (e: Exception) {
        // Any Exception from the set call ends up here, including one thrown before the success
        // coroutine is launched.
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
