/*
 * Reacts to a Boolean state value. In mode 0 it switches the DetailsActivity favourite icon
 * between the filled and outlined hearts. In any other mode it ends the WallpaperListFragment
 * swipe refresh and shows or hides its loading view.
 */
package app.details

import android.view.View
import app.ui.wallpaper.WallpaperListFragment
import net.dalrevio.R
import net.dalrevio.ui.details.DetailsActivity

// mode 0 updates the favourite icon of a DetailsActivity, any other mode the loading state of a WallpaperListFragment
class StateObserver(
  private val target: Any,
  private val mode: Int,
) : (Any?) -> Any {
  override operator fun invoke(value: Any?): Any {
    // The cast happens before the mode is checked, so a null or non-Boolean value fails here in
    // every mode.
    val isOn = value as Boolean
    when (mode) {
      0 -> {
        val activity = target as DetailsActivity
        activity.binding.favouriteButton.setImageResource(
          if (isOn) R.drawable.ic_favorite_red_24dp else R.drawable.ic_favorite_border_red_24dp
        )
        return Unit
      }
      else -> {
        val fragment = target as WallpaperListFragment
        // Refreshing is cleared for both true and false, so only the loading view shows that work
        // is ongoing.
        fragment.binding.swipeRefresh.isRefreshing = false
        fragment.binding.loadingView.visibility = if (isOn) View.VISIBLE else View.GONE
        return Unit
      }
    }
  }
}
