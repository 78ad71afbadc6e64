/*
 * Function1 whose work is chosen by kind: kind 0 flags wallpaper DTOs as favorite by id match, and
 * any other kind stops the target fragment's refresh spinner and shows the received wallpapers.
 */
package app.ui

import categorydetails.DetailsFragment
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.data.model.WallpaperDto
import net.dalrevio.data.model.toWallpaper

class DispatchingFunction2(private val target: Any?, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val wallpaperResults = p1 as List<WallpaperDto>
                wallpaperResults
                    .map { results ->
                        results.toWallpaper(
                            isFavorite = (target as List<WallpaperDbDto>).any { it.id == results.id }
                        )
                    }
            }
            else -> {
                val newWallpapers = p1 as List<Wallpaper>?
                (target as DetailsFragment).binding.swipeRefresh.isRefreshing = false
                // The spinner stops even on null input, but only a non-null list replaces the
                // adapter's contents.
                if (newWallpapers != null) {
                    target.adapter.submitList(newWallpapers)
                } else Unit
            }
        }
    }
}
