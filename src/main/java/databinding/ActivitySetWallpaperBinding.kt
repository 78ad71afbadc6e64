/*
 * Holds the crop screen's views: the crop view, a progress bar, and the flip, aspect and set
 * buttons, all found once at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.canhub.cropper.CropImageView
import net.dalrevio.R

/** Binding of layout/activity_set_wallpaper. */
class ActivitySetWallpaperBinding(private val rootView: View) : ViewBinding {
    /**
     * Each property is non-null, so a view missing from the layout makes construction fail.
     */
    val cropImageView: CropImageView = rootView.findViewById(R.id.crop_image_view)
    val loadingView: ProgressBar = rootView.findViewById(R.id.loading_view)
    val flipHorizontal: View = rootView.findViewById(R.id.flip_horizontal)
    val flipVertical: View = rootView.findViewById(R.id.flip_vertical)
    val aspect: View = rootView.findViewById(R.id.aspect)
    val set: View = rootView.findViewById(R.id.set)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated without a parent, because the activity sets the root as its content afterwards.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivitySetWallpaperBinding(inflater.inflate(R.layout.activity_set_wallpaper, null, false))
    }
}
