/*
 * Binds the main screen and finds its toolbar, tabs, pager, fragment container and drawer menu on
 * the DrawerLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import net.dalrevio.R

/** Binding of layout/main_activity. */
class MainActivityBinding(val drawerLayout: DrawerLayout) : ViewBinding {
    val toolbar: Toolbar = drawerLayout.findViewById(R.id.toolbar)
    val tabLayout: TabLayout = drawerLayout.findViewById(R.id.tab_layout)
    val pager: ViewPager2 = drawerLayout.findViewById(R.id.pager)
    val fragmentContainer: FrameLayout = drawerLayout.findViewById(R.id.fragment_container)
    /**
     * The drawer menu's own views are found through DrawerMenuBinding.
     */
    val menu = DrawerMenuBinding(drawerLayout.findViewById(R.id.menu))

    override fun getRoot() = drawerLayout

    companion object {
        /**
         * The cast throws ClassCastException if the layout's root is not a DrawerLayout.
         */
        fun inflate(inflater: LayoutInflater) =
            MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false) as DrawerLayout)
    }
}
