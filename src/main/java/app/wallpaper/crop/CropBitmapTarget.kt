/*
 * Acts as the Glide target for the wallpaper image. When the bitmap arrives, it is shown in the
 * activity's crop view, and the crop frame's ratio is then set from the activity's fields.
 */
package app.wallpaper.crop

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper

class CropBitmapTarget(private val activity: ActivitySetWallpaper) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        activity.binding.cropImageView.setImageBitmap(
            resource
        )
        // Locks the crop frame to the activity's aspect ratio
        activity.binding.cropImageView.setAspectRatio(
            activity.aspectRatioX,
            activity.aspectRatioY
        )
    }

    /**
     * Left empty, so clearing the Glide request leaves the crop view and its image untouched.
     */
    override fun onLoadCleared(
        placeholder: Drawable?
    ) {
    }

}
