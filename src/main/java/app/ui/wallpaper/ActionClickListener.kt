package app.ui.wallpaper

import android.view.View
import com.vungle.ads.J_2
import com.zipoapps.premiumhelper.d_2
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import net.dalrevio.databinding.ActivitySetWallpaperBinding
import net.dalrevio.databinding.MainActivityBinding
import net.dalrevio.ui.main.MainActivity
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper
import s6.i_2
import s6.z_2

/**
 * kind picks the action, and target must match the cast in that branch. Any kind above 6 is
 * treated as a RateBarDialog.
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
                    (activity.binding as MainActivityBinding).tabLayout.getTabAt(0)?.select()
                }
            }
            1 -> (target as J4.b_2).c.invoke()
            2 -> {
                val source = target as J4.j_2
                val holder = source.d
                holder.a(J4.l_2.a(holder.g, true, 0, 0, null, null, 30))
            }
            // Close the drawer and pass the two string resources to the helper
            3 -> {
                val activity = target as MainActivity
                (activity.binding as MainActivityBinding).drawerLayout.closeDrawers()
                val title = activity.getString(2131886487)
                i_2.e(activity, title, activity.getString(2131886488))
            }
            4 -> {
                val activity = target as ActivitySetWallpaper
                (activity.binding as ActivitySetWallpaperBinding).cropImageView.flipImageVertically()
            }
            5 -> J_2.e(target as J_2, v)
            6 -> {
                val source = target as j5.l_2
                val x = source.x
                // x is passed on only when it is set.
                if (x != null) {
                    D4.b_2.v(source, x)
                }
                val popup = source.y
                val list = popup.e
                // The selection is reset only when the list exists, but the popup is shown either
                // way.
                if (list != null) {
                    list.setSelectionAfterHeaderView()
                }
                popup.show()
            }
            else -> {
                val dialog = target as RateBarDialog
                val activity = dialog.requireActivity()
                val arguments = dialog.arguments
                // Missing arguments count as false.
                val rateSource = if (arguments != null) arguments.getBoolean("rate_source", false) else false
                g7.f_2.b(A1.a_2.B(activity), null, null, z_2(rateSource, activity, null), 3)
                d_2.a().h_3.n("positive")
                dialog.c(5, "rate")
                d_2.a().j.q("Rate_us_positive")
                // The flag is set before dismissing. dismissAllowingStateLoss avoids an exception
                // if the state is already saved.
                dialog.d = true
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
