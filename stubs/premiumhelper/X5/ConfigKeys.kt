// A stand-in for the premium-helper SDK's configuration keys, used because the real SDK cannot be
// had here.
package X5

object b_2 {
    /** Whether the rate dialog is enabled. */
    const val C = "rate_dialog_enabled"

    /** When the rate dialog is shown (a [com.zipoapps.premiumhelper.ui.rate.f_2.b_2]). */
    const val w = "rate_dialog_mode"
}
