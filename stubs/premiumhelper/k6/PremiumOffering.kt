// A stand-in for the premium-helper SDK's premium offering screen, used because the real SDK cannot
// be had here. No screen is shown: the call only logs a trace.
package k6

import android.app.Activity
import android.util.Log

/** Receives premium-helper events; the app's MainActivity implements it. */
interface b_2 {
    fun a(event: v_2?)
}

/** A premium-helper event. */
class v_2

object c_2 {
    /** Shows the premium offering. */
    fun a(activity: Activity, source: String, theme: Int) {
        Log.i("PremiumHelper", "showPremiumOffering: $source")
    }
}
