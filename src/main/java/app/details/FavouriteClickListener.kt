package app.details

import android.view.View
import app.lifecycle.PremiumAdPrompts
import app.util.toast
import com.yandex.mobile.ads.impl.eu
import com.yandex.mobile.ads.impl.ps0
import net.dalrevio.R
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.ui.details.DetailsActivity

// mode 0 toggles the favourite state of the current wallpaper, any other mode forwards the click to the ad view
class FavouriteClickListener(
  private val mode: Int,
  private val first: Any,
  private val second: Any,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0 -> {
        val activity = first as DetailsActivity
        val wallpapers = second as List<*>
        val wallpaper = wallpapers[activity.binding.viewPager.currentItem] as Wallpaper
        activity.viewModel.toggleFavourite(wallpaper)
        // The message is chosen from isFavourite as read after toggleFavourite. True selects the
        // "removed" text.
        val operationMsgId = if (wallpaper.isFavourite) {
          R.string.wallpaper_removed
        } else {
          // The event and the happy-moment ad run only on the add path.
          PremiumAdPrompts.logEvent("favourite")
          PremiumAdPrompts.showAdOnHappyMoment(activity)
          R.string.wallpaper_added
        }
        val message = activity.getString(operationMsgId)
        toast(activity, message)
      }
      else -> ps0.d(first as ps0, second as eu.g_2, view)
    }
  }
}
