/*
 * Listens to bitmap loads. On success, it launches a coroutine on the main dispatcher that starts
 * a ShareImageJob with the loaded bitmap, so a finished load leads to the delayed share chooser.
 * Failures are ignored.
 */
package app.details

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.dalrevio.ui.details.DetailsActivity

class ImageLoadListener(
    private val activity: DetailsActivity
) : RequestListener<Bitmap> {

    /**
     * Returning false lets the target's own failure handling run.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean) = false

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        CoroutineScope(Dispatchers.Main).launch {
            ShareImageJob(activity, resource).start()
        }
        // False leaves Glide free to deliver the bitmap to the target as well.
        return false
    }
}
