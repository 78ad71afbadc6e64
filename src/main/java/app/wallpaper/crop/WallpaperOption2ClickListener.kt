/*
 * Handles the second wallpaper option, which sets the wallpaper through WallpaperUtils. Steps run
 * in this order: read the crop on the main thread, make the dialog non-cancelable and dismiss it,
 * hide the options row, show the loading view, then launch Option2WallpaperCoroutine on the IO
 * dispatcher within the activity's lifecycle scope.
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

class WallpaperOption2ClickListener(
    private val activity: ActivitySetWallpaper,
    private val dialog: AlertDialog,
    private val optionsLayout: LinearLayout,
    private val wallpaperManager: WallpaperManager
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The crop is captured before the dialog and options row change, so it reflects the frame
        // the user chose.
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
        // The bitmap is already in hand, so the IO coroutine never touches the crop view.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            Option2WallpaperCoroutine(
                wallpaperManager,
                croppedImage,
                activity
            )
        }
    }

}
