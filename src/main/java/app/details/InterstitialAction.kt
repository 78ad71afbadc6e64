package app.details

import android.view.View
import app.lifecycle.PremiumAdPrompts
import app.logging.AppLog
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.dalrevio.ui.details.DetailsActivity

// mode 0 shows an interstitial for a DetailsActivity, any other mode yields the child serializers of a descriptor
class InterstitialAction(
  private val target: Any,
  private val mode: Int,
) : () -> Any {
  override operator fun invoke(): Any {
    when (mode) {
      0 -> {
        val activity = target as DetailsActivity
        AppLog.d("InterstitialAd: showInterstitialAd(): Activity=%s", DetailsActivity::class.java.simpleName)
        // Users with an active purchase skip the interstitial. The happy-moment prompt below still
        // runs for everyone.
        if (!PremiumHelper.getInstance().preferences.hasActivePurchase()) {
          PremiumHelper.getInstance().showInterstitialAd(activity, null)
        }
        PremiumAdPrompts.showAdOnHappyMoment(activity)
        // Hidden whether or not an ad was shown.
        activity.binding.loadingView.visibility = View.GONE
        return Unit
      }
      else -> {
        val generatedSerializer = (target as PluginGeneratedSerialDescriptor).generatedSerializer
        // Falls back to an empty array when the descriptor has no generated serializer.
        return generatedSerializer?.childSerializers() ?: EMPTY_SERIALIZER_ARRAY
      }
    }
  }
}
