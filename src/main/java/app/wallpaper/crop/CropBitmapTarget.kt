package app.wallpaper.crop

import E1.c_2
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import databinding.ActivitySetWallpaperBinding
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper

/**
 * Load target that shows the loaded bitmap in the crop view.
 */
class CropBitmapTarget(private val activity: ActivitySetWallpaper) : c_2<Bitmap>() {
    override fun d(
        resource: Bitmap
    ) {
        (activity.getBinding() as ActivitySetWallpaperBinding).cropImageView.setImageBitmap(
            resource
        )
        // Locks the crop frame to the activity's aspect ratio
        (activity.getBinding() as ActivitySetWallpaperBinding).cropImageView.setAspectRatio(
            activity.aspectRatioX,
            activity.aspectRatioY
        )
    }

    /**
     * Left empty, so the crop view keeps its current image when this is called.
     */
    override fun j(
        placeholder: Drawable?
    ) {
    }

}
