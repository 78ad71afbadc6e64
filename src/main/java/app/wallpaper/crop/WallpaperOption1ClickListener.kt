/*
 * Handles the first wallpaper option. It reads the current crop, closes the choice dialog and the
 * options row, shows the loading view, then runs Option1WallpaperCoroutine on the IO dispatcher in
 * the activity's lifecycle scope. The crop is taken on the main thread before the launch, because
 * the crop view is read here.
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

class WallpaperOption1ClickListener(
    private val activity: ActivitySetWallpaper,
    private val dialog: AlertDialog,
    private val optionsLayout: LinearLayout,
    private val wallpaperManager: WallpaperManager
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With RequestSizeOptions.NONE, the two zero size arguments are not used to resize the
        // result.
        val croppedImage: Bitmap? =
            activity.binding.cropImageView.getCroppedImage(
                0,
                0,
                CropImageView.RequestSizeOptions.NONE
            )
        dialog.dismiss()
        optionsLayout.visibility = View.GONE
        activity.binding.loadingView.visibility =
            View.VISIBLE
        // The lifecycle scope cancels this work if the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            Option1WallpaperCoroutine(
                wallpaperManager,
                croppedImage,
                activity
            )
        }
    }
}
