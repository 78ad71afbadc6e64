/*
 * Handles the third wallpaper option, which passes the crop directly to WallpaperManager. It reads
 * the crop on the main thread, makes the dialog non-cancelable and dismisses it, hides the options
 * row, and shows the loading view. It then launches Option3WallpaperCoroutine on the IO dispatcher
 * in the activity's lifecycle scope.
 */
package app.wallpaper.crop

import android.app.AlertDialog
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.canhub.cropper.CropImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper

class WallpaperOption3ClickListener(
    private val activity: ActivitySetWallpaper,
    private val dialog: AlertDialog,
    private val optionsLayout: LinearLayout,
    private val wallpaperManager: WallpaperManager
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Zero sizes with NONE leave the crop at the size the crop view produces.
        val croppedImage: Bitmap? =
            activity.binding.cropImageView.getCroppedImage(
                0,
                0,
                CropImageView.RequestSizeOptions.NONE
            )
        dialog.setCancelable(false)
        dialog.dismiss()
        optionsLayout.visibility = View.GONE
        activity.binding.loadingView.visibility =
            View.VISIBLE
        // The loading view is shown before this launch and is hidden again by the coroutine on
        // either outcome.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            Option3WallpaperCoroutine(
                wallpaperManager,
                croppedImage,
                activity
            )
        }
    }
}
