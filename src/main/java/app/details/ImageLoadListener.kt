package app.details

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.dalrevio.ui.details.DetailsActivity

class ImageLoadListener(
    private val activity: DetailsActivity
) : D1.g_2<Bitmap> {

    /**
     * A load failure is ignored: no share happens and no error is shown.
     */
    override fun a(e: n1.p_2?, target: E1.g_2<Bitmap>) = Unit

    override fun g(
        resource: Bitmap,
        model: Any,
        target: E1.g_2<Bitmap>,
        dataSource: l1.a_2
    ) {
        // Switches to the main thread so ShareImageJob finds the main Looper.
        CoroutineScope(Dispatchers.Main).launch {
            ShareImageJob(activity, resource).start()
        }
    }
}
