package app.ui.wallpaper

import android.view.View
import net.dalrevio.R
import net.dalrevio.ui.main.MainActivity
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper
import s6.i_2

/**
 * kind picks the action, and target must match the cast in that branch.
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (kind) {
            // Switch the main screen to its first tab
            0 -> {
                // Nothing happens if the host activity is not a MainActivity. requireActivity
                // throws if the fragment is detached.
                val activity = (target as WallpaperListFragment).requireActivity() as? MainActivity
                if (activity != null) {
                    activity.binding.tabLayout.getTabAt(0)?.select()
                }
            }
            // Close the drawer and pass the two string resources to the helper
            3 -> {
                val activity = target as MainActivity
                activity.binding.drawerLayout.closeDrawers()
                val title = activity.getString(R.string.premium_title)
                i_2.e(activity, title, activity.getString(R.string.premium_message))
            }
            4 -> {
                val activity = target as ActivitySetWallpaper
                activity.binding.cropImageView.flipImageVertically()
            }
        }
    }
}
