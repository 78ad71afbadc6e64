/*
 * Schedules the share action to run 1.5 seconds later on the calling thread's looper; start()
 * throws if that thread has none.
 */
package app.details

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import net.dalrevio.ui.details.DetailsActivity

class ShareImageJob(
    private val activity: DetailsActivity,
    private val bitmap: Bitmap
) {
    fun start() {
        val looper = Looper.myLooper()!!
        Handler(looper).postDelayed(
            ActionRunnable(kind = 0, target = activity, bitmap),
            1500L
        )
    }
}
