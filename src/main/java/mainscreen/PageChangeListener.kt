package mainscreen

import androidx.viewpager2.widget.ViewPager2
import net.dalrevio.ui.main.MainActivity

/** Switching tabs closes an open category; selecting the page already shown again does not. */
class PageChangeListener(private val activity: MainActivity) : ViewPager2.OnPageChangeCallback() {
    /**
     * Starts at -1, so the first selection also closes any open category.
     */
    private var selected = -1

    override fun onPageSelected(position: Int) {
        if (position != selected) activity.closeDetails()
        selected = position
    }
}
