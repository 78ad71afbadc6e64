package app.details

import android.view.View
import app.lifecycle.PremiumAdPrompts
import app.util.toast
import net.dalrevio.R
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.ui.details.DetailsActivity

// mode 0 toggles the favourite state of the current wallpaper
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
        // The message is chosen from isFavorite as read after toggleFavourite. True selects the
        // "removed" text.
        val operationMsgId = if (wallpaper.isFavorite) {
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
    }
  }
}
