/*
 * Turns a click into a launch of the set-wallpaper screen, passing the URL of the wallpaper that
 * the details activity's pager currently shows.
 */
package ui.categories

import android.view.View
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.ui.details.DetailsActivity
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper

/** kind 1: opens the set-wallpaper screen for the details pager's current wallpaper. */
class ClickHandler(val kind: Int, private val activity: DetailsActivity, private val wallpapers: List<Wallpaper>) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The pager's current index picks from wallpapers, so the list has to be in page order; an
        // index past its end throws.
        val wallpaper = wallpapers[activity.binding.viewPager.currentItem]
        activity.startActivity(ActivitySetWallpaper.createIntent(activity, wallpaper.url))
    }
}
