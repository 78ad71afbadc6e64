// A stand-in for the premium-helper SDK's rate-dialog callback and happy-moment job, used because
// the real SDK cannot be had here. No ads are shown: the job only logs traces.
package V5

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The rate dialog's callback. */
class q_2(activity: AppCompatActivity, helper: PremiumHelper)

/** The happy-moment job: after a delay, an unpaid user gets an interstitial ad. */
class p_2(
    private val delayMillis: Long,
    private val helper: PremiumHelper,
    private val activity: AppCompatActivity,
    i: Int,
    a: Any?,
    b: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(delayMillis)
        Log.i("PremiumHelper", "onHappyMoment: ${activity::class.java.simpleName}")
        if (!helper.preferences.hasActivePurchase()) {
            helper.showInterstitialAd(activity)
        }
        helper.n.h = false
    }
}
