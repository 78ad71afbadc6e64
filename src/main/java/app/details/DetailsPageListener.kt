/*
 * Tracks page changes in the details pager. Each selected page becomes the activity's current page
 * and the view model's page value. Unless the category is "Recent", the shown wallpaper is also
 * stored in the recent source and the whole source is published to the repository's recent ids.
 * Scroll callbacks do nothing.
 */
package app.details

import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.flow.update
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.ui.details.DetailsActivity
import java.util.Collections

class DetailsPageListener(
    private val activity: DetailsActivity,
    private val wallpapers: List<Wallpaper>
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.currentPage = position
        val viewModel = activity.viewModel
        val wallpaper = wallpapers[position]
        viewModel.page.value = position
        // Pages viewed inside the Recent category are not recorded, so that list is not rewritten
        // while it is shown.
        if (viewModel.category != "Recent") {
            val repository = viewModel.wallpaperRepository
            val source = repository.recentSource
            try {
                // Existing ids are skipped, so revisiting a page adds no duplicate row.
                if (source.get(wallpaper.id) == null) {
                    source.put(wallpaper.id, WallpaperDbDto(wallpaper.id, wallpaper.url))
                }
                val recent = source.all()
                // The list is reversed in place before publishing, so recentIds runs opposite to
                // all()'s order.
                Collections.reverse(recent)
                repository.recentIds.update { recent }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
