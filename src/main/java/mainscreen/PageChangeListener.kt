package mainscreen

import androidx.viewpager2.widget.ViewPager2
import net.dalrevio.ui.main.MainActivity

/** Switching tabs closes an open category. */
class PageChangeListener(private val activity: MainActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.closeDetails()
    }
}
