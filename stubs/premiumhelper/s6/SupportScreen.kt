// A stand-in for the premium-helper SDK's support/premium screen entry, used because the real SDK
// cannot be had here. No screen is shown: the call only logs a trace.
package s6

import android.app.Activity
import android.util.Log

object i_2 {
    /** Opens the support/premium screen with two app strings. */
    fun e(activity: Activity, title: String, message: String) {
        Log.i("PremiumHelper", "i_2.e: $title / $message")
    }
}
