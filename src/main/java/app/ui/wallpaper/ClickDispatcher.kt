/*
 * Routes clicks to one of three actions picked by kind, casting target to the type that branch
 * expects; a target of the wrong type for its kind throws ClassCastException.
 */
package app.ui.wallpaper

import android.view.View
import com.zipoapps.premiumhelper.d_2
import k6.c_2
import net.dalrevio.ui.main.MainActivity
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        // Kinds other than 0, 1 and 2 do nothing, and the clicked view is never read.
        when (kind) {
            // Retry loading the list
            0 -> (target as WallpaperListFragment).viewModel.fetchWallpapers()
            // Close the drawer and open the premium offering from the "Drawer" source
            1 -> {
                val activity = target as MainActivity
                activity.binding.drawerLayout.closeDrawers()
                d_2.a()
                c_2.a(activity, "Drawer", -1)
            }
            2 -> {
                val activity = target as ActivitySetWallpaper
                activity.binding.cropImageView.flipImageHorizontally()
            }
        }
    }
}
