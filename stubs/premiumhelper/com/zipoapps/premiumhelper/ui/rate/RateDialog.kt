// A stand-in for the premium-helper SDK's rate dialog, used because the real SDK cannot be had
// here. No dialog is shown: the call only logs a trace.
package com.zipoapps.premiumhelper.ui.rate

import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class f_2 private constructor() {
    /** When the rate dialog may be shown. */
    enum class b_2 { VALIDATE_INTENT, ALL, NONE }

    companion object {
        /** Shows the rate dialog. */
        fun d(activity: AppCompatActivity, callback: V5.q_2) {
            Log.i("PremiumHelper", "showRateDialog: ${activity::class.java.simpleName}")
        }
    }
}
