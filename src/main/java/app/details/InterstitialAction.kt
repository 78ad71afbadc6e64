/*
 * Runs after an action in a DetailsActivity. It shows an interstitial ad unless the user has an
 * active purchase, then the happy-moment prompt, then hides the loading view. Only mode 0 acts,
 * and every path returns Unit.
 */
package app.details

import android.view.View
import app.lifecycle.PremiumAdPrompts
import com.zipoapps.premiumhelper.PremiumHelper
import net.dalrevio.ui.details.DetailsActivity
import timber.log.Timber

// mode 0 shows an interstitial for a DetailsActivity
class InterstitialAction(
  private val target: Any,
  private val mode: Int,
) : () -> Any {
  override operator fun invoke(): Any {
    when (mode) {
      0 -> {
        val activity = target as DetailsActivity
        Timber.d("InterstitialAd: showInterstitialAd(): Activity=%s", DetailsActivity::class.java.simpleName)
        // The purchase check gates only the interstitial; the happy-moment prompt below runs
        // either way.
        if (!PremiumHelper.getInstance().preferences.hasActivePurchase()) {
          PremiumHelper.getInstance().showInterstitialAd(activity, null)
        }
        PremiumAdPrompts.showAdOnHappyMoment(activity)
        activity.binding.loadingView.visibility = View.GONE
        return Unit
      }
    }
    return Unit
  }
}
